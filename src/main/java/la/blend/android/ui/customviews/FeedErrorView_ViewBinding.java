/*
 * Looks up the two child views of a FeedErrorView by id and writes them into its package-visible
 * fields. unbind clears those fields again, and a second unbind is rejected.
 */
package la.blend.android.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FeedErrorView_ViewBinding implements Unbinder {
  private FeedErrorView target;

  @UiThread
  public FeedErrorView_ViewBinding(FeedErrorView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public FeedErrorView_ViewBinding(FeedErrorView target, View source) {
    this.target = target;

    // The quoted field name is used to describe the binding when the required view is absent or
    // has another type.
    target.errorTV = Utils.findRequiredViewAsType(source, R.id.tv_feed_error_message, "field 'errorTV'", TextView.class);
    target.errorIV = Utils.findRequiredViewAsType(source, R.id.iv_feed_error_image, "field 'errorIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedErrorView target = this.target;
    // target is nulled on the first call, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorTV = null;
    target.errorIV = null;
  }
}
