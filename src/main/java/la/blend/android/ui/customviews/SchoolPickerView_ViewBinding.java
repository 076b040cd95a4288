/*
 * Assigns the views named by the @BindView fields of SchoolPickerView, and clears them again on
 * unbind. A required view missing from the layout makes the lookup throw. The target is nulled
 * before the fields are cleared, so a second unbind throws.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class SchoolPickerView_ViewBinding implements Unbinder {
  private SchoolPickerView target;

  @UiThread
  public SchoolPickerView_ViewBinding(SchoolPickerView target) {
    // Uses the target itself as the root for the view lookups.
    this(target, target);
  }

  @UiThread
  public SchoolPickerView_ViewBinding(SchoolPickerView target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredView(source, R.id.school_picker_back_button, "field 'backButton'");
    target.schoolSearchET = Utils.findRequiredViewAsType(source, R.id.et_school_search, "field 'schoolSearchET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolPickerView target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.schoolSearchET = null;
  }
}
