/*
 * Connects the toolbar's fields to its inflated child views by id, and can clear them later. The
 * constructor resolves all six views under source in one pass; unbind nulls the same six fields
 * and drops the target.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.johnkil.print.PrintButton;

import la.blend.android.R;

public class CharacterBuilderToolbar_ViewBinding implements Unbinder {
    private CharacterBuilderToolbar target;

    @UiThread
    public CharacterBuilderToolbar_ViewBinding(CharacterBuilderToolbar target) {
        // The toolbar itself serves as the source, because its layout is inflated into it as
        // children.
        this(target, target);
    }

    @UiThread
    public CharacterBuilderToolbar_ViewBinding(CharacterBuilderToolbar target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a view of another class fails here
        // rather than leaving a null field.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.previousButton = Utils.findRequiredViewAsType(source, R.id.previous_button, "field 'previousButton'", PrintButton.class);
        target.previousTextView = Utils.findRequiredViewAsType(source, R.id.previous_label, "field 'previousTextView'", TextView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", PrintButton.class);
        target.nextTextView = Utils.findRequiredViewAsType(source, R.id.next_label, "field 'nextTextView'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.toolbar_root, "field 'root'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CharacterBuilderToolbar target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.previousButton = null;
        target.previousTextView = null;
        target.nextButton = null;
        target.nextTextView = null;
        target.root = null;
    }
}
