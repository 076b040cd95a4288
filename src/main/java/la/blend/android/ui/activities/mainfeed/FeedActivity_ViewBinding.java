/*
 * Looks up every view FeedActivity needs by id in the activity's layout and assigns them to its
 * fields. Typed lookups also check each view's class. unbind sets all of those fields back to null
 * so the activity stops holding the views, and it works only once per binding.
 */
package la.blend.android.ui.activities.mainfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.customfeedviews.InstagramSharePopup;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.HeadlineEditView;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalViewPager;
import la.blend.android.ui.customviews.FeedErrorView;
import la.blend.android.ui.customviews.FeedLoadingView;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GeniePermissionDeniedExplanationView;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;

public class FeedActivity_ViewBinding implements Unbinder {
  private FeedActivity target;

  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target) {
    // With no root view given, the search root is the window's decor view, which holds the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or if the view is not of the given class,
    // so a layout change that drops or retypes one of these views fails here when binding runs.
    target.feedPromptView = Utils.findRequiredViewAsType(source, R.id.feed_prompt_view, "field 'feedPromptView'", FeedPromptView.class);
    // The untyped lookups only check that the view exists, and the field receives a plain View.
    target.overlayView = Utils.findRequiredView(source, R.id.feed_overlay_view, "field 'overlayView'");
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.feedInfoContainer = Utils.findRequiredView(source, R.id.feed_info_container, "field 'feedInfoContainer'");
    target.feedInfoCloseBtn = Utils.findRequiredView(source, R.id.btn_feed_info_view_close, "field 'feedInfoCloseBtn'");
    target.feedInfoRV = Utils.findRequiredViewAsType(source, R.id.rv_feed_info, "field 'feedInfoRV'", RecyclerView.class);
    target.feedLoadingView = Utils.findRequiredViewAsType(source, R.id.feed_loading_view, "field 'feedLoadingView'", FeedLoadingView.class);
    target.feedErrorView = Utils.findRequiredViewAsType(source, R.id.feed_error_view, "field 'feedErrorView'", FeedErrorView.class);
    target.feedVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.feed_vertical_viewpager, "field 'feedVerticalViewPager'", FeedVerticalViewPager.class);
    target.transparentGreyOverlay = Utils.findRequiredView(source, R.id.feed_grey_overlay, "field 'transparentGreyOverlay'");
    target.friendsPopupView = Utils.findRequiredViewAsType(source, R.id.friends_popup, "field 'friendsPopupView'", FriendsPopupView.class);
    target.instagramSharePopup = Utils.findRequiredViewAsType(source, R.id.instagram_share_popup, "field 'instagramSharePopup'", InstagramSharePopup.class);
    target.permissionDeniedExplanationView = Utils.findRequiredViewAsType(source, R.id.denied_storage_explain_view, "field 'permissionDeniedExplanationView'", GeniePermissionDeniedExplanationView.class);
    target.waitlistView = Utils.findRequiredViewAsType(source, R.id.waitlist_view, "field 'waitlistView'", MirageWaitlistView.class);
    // SharePopupView and GenieUpdatedByTomorrowPopup have no import, so they are resolved from
    // this same package.
    target.sharePopup = Utils.findRequiredViewAsType(source, R.id.share_popupview, "field 'sharePopup'", SharePopupView.class);
    target.genieUpdatedByTomorrowPopup = Utils.findRequiredViewAsType(source, R.id.genie_updated_popup, "field 'genieUpdatedByTomorrowPopup'", GenieUpdatedByTomorrowPopup.class);
    target.headlineEditView = Utils.findRequiredViewAsType(source, R.id.headline_edit_view, "field 'headlineEditView'", HeadlineEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedActivity target = this.target;
    // If unbind runs twice, the second call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, and a new bound field needs a matching
    // line in this list.
    target.feedPromptView = null;
    target.overlayView = null;
    target.root = null;
    target.feedInfoContainer = null;
    target.feedInfoCloseBtn = null;
    target.feedInfoRV = null;
    target.feedLoadingView = null;
    target.feedErrorView = null;
    target.feedVerticalViewPager = null;
    target.transparentGreyOverlay = null;
    target.friendsPopupView = null;
    target.instagramSharePopup = null;
    target.permissionDeniedExplanationView = null;
    target.waitlistView = null;
    target.sharePopup = null;
    target.genieUpdatedByTomorrowPopup = null;
    target.headlineEditView = null;
  }
}
