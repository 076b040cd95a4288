/*
 * Connects FeedVerticalViewHolder's annotated fields to views in its inflated layout, and clears
 * them again. The constructor looks up each id in the source view and throws if a view is missing
 * or has the wrong type, so a layout missing any of these eight ids cannot be bound. unbind nulls
 * every field and may run only once; a second call throws IllegalStateException.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.FeedActionsMenuView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.TextBubbleOnboardingPopup;
import la.blend.android.ui.customviews.FeedShareMenu;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GeniesFeedToolbar;

public class FeedVerticalViewHolder_ViewBinding implements Unbinder {
  private FeedVerticalViewHolder target;

  @UiThread
  public FeedVerticalViewHolder_ViewBinding(FeedVerticalViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field's name for its error message, so a missing or mistyped view
    // identifies the field that failed.
    target.feedView = Utils.findRequiredViewAsType(source, R.id.vert_feed_view, "field 'feedView'", FeedView.class);
    target.feedShareMenu = Utils.findRequiredViewAsType(source, R.id.share_menu, "field 'feedShareMenu'", FeedShareMenu.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", GeniesFeedToolbar.class);
    // feedOverlay and shareContainer are plain Views, so no type check is made for them.
    target.feedOverlay = Utils.findRequiredView(source, R.id.feed_overlay, "field 'feedOverlay'");
    target.shareContainer = Utils.findRequiredView(source, R.id.loading_share_container, "field 'shareContainer'");
    target.feedActionsMenuView = Utils.findRequiredViewAsType(source, R.id.feed_action_menu, "field 'feedActionsMenuView'", FeedActionsMenuView.class);
    target.noNewPostsPopup = Utils.findRequiredViewAsType(source, R.id.no_new_posts_popup, "field 'noNewPostsPopup'", TextBubbleOnboardingPopup.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.genie_loading_overlay, "field 'loadingOverlay'", GenieLoadingOverlay.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedVerticalViewHolder target = this.target;
    // Clearing target first means this binding cannot be reused. Afterwards, holder methods that
    // null-check these fields do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedView = null;
    target.feedShareMenu = null;
    target.toolbar = null;
    target.feedOverlay = null;
    target.shareContainer = null;
    target.feedActionsMenuView = null;
    target.noNewPostsPopup = null;
    target.loadingOverlay = null;
  }
}
