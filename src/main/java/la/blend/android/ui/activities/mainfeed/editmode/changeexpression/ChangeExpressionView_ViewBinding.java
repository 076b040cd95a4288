/*
 * Assigns the overlay and list fields of a ChangeExpressionView from its view hierarchy, and
 * clears them again in unbind().
 */
package la.blend.android.ui.activities.mainfeed.editmode.changeexpression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class ChangeExpressionView_ViewBinding implements Unbinder {
  private ChangeExpressionView target;

  @UiThread
  public ChangeExpressionView_ViewBinding(ChangeExpressionView target) {
    // The view binds against itself because the layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public ChangeExpressionView_ViewBinding(ChangeExpressionView target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing from source, and the quoted field
    // description appears in the error.
    target.overlayView = Utils.findRequiredView(source, R.id.feed_grey_overlay, "field 'overlayView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_expressions, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeExpressionView target = this.target;
    // A second unbind() throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overlayView = null;
    target.recyclerView = null;
  }
}
