/*
 * ButterKnife binding for GenieToggleView: the constructor finds the toggle button and caption
 * label under the given root and stores them in the view's fields, and unbind clears both.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class GenieToggleView_ViewBinding implements Unbinder {
  private GenieToggleView target;

  @UiThread
  public GenieToggleView_ViewBinding(GenieToggleView target) {
    this(target, target);
  }

  @UiThread
  public GenieToggleView_ViewBinding(GenieToggleView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // declare both ids with these types.
    target.genieToggleButton = Utils.findRequiredViewAsType(source, R.id.genie_toggle, "field 'genieToggleButton'", GenieToggleButton.class);
    target.captionTV = Utils.findRequiredViewAsType(source, R.id.tv_genie_toggle_caption, "field 'captionTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first makes a second unbind throw.
    GenieToggleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genieToggleButton = null;
    target.captionTV = null;
  }
}
