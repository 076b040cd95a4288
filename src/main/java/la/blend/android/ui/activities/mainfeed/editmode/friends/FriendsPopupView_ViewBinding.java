/*
 * Looks up the friends popup's overlay, list container, recycler view and loading indicator by
 * resource id and stores them in the view's fields. unbind() nulls those fields again and may run
 * only once per binding.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;

public class FriendsPopupView_ViewBinding implements Unbinder {
  private FriendsPopupView target;

  @UiThread
  public FriendsPopupView_ViewBinding(FriendsPopupView target) {
    // Uses the view itself as the lookup root, so its layout must already be inflated into it
    // before this binding is built.
    this(target, target);
  }

  @UiThread
  public FriendsPopupView_ViewBinding(FriendsPopupView target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing from the source, and the quoted field name
    // goes into that error message.
    target.transparentOverlayView = Utils.findRequiredView(source, R.id.feed_grey_overlay, "field 'transparentOverlayView'");
    // The typed lookups also check the found view's class, so a layout change to another widget
    // type fails here instead of later.
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.friends_list_container, "field 'listContainer'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_friends_popup, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.pb_friends_loading, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsPopupView target = this.target;
    // The first call clears target, so a second unbind() always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the view no longer holds the inflated children after unbinding.
    target.transparentOverlayView = null;
    target.listContainer = null;
    target.recyclerView = null;
    target.loadingView = null;
  }
}
