/*
 * Connects ZoomableBubbleView's bubbleET field to the et_bubble view found under a source view,
 * and clears that field again on unbind.
 */
package la.blend.android.ui.activities.mainfeed.viewpager.bubbles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class ZoomableBubbleView_ViewBinding implements Unbinder {
  private ZoomableBubbleView target;

  @UiThread
  public ZoomableBubbleView_ViewBinding(ZoomableBubbleView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public ZoomableBubbleView_ViewBinding(ZoomableBubbleView target, View source) {
    this.target = target;

    target.bubbleET = Utils.findRequiredView(source, R.id.et_bubble, "field 'bubbleET'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomableBubbleView target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bubbleET = null;
  }
}
