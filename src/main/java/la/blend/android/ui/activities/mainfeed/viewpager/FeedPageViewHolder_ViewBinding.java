/*
 * Wires FeedPageViewHolder's view fields to views found by id under the given root, and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws if the id is absent
 * or the view has another type, naming the field in the message. unbind nulls target before
 * clearing the fields, so a second unbind call throws IllegalStateException.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.customfeedviews.TextBubbleOnboardingPopup;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.MotionView;

public class FeedPageViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-unbound flag.
   */
  private FeedPageViewHolder target;

  @UiThread
  public FeedPageViewHolder_ViewBinding(FeedPageViewHolder target, View source) {
    this.target = target;

    target.foregroundIV = Utils.findRequiredViewAsType(source, R.id.iv_feed_page_foreground, "field 'foregroundIV'", ImageView.class);
    target.topContentContainer = Utils.findRequiredViewAsType(source, R.id.feed_page_top_content_container, "field 'topContentContainer'", RelativeLayout.class);
    target.headlineIV = Utils.findRequiredViewAsType(source, R.id.iv_feed_page_headline, "field 'headlineIV'", ImageView.class);
    target.floatingHeadlineContainerView = Utils.findRequiredViewAsType(source, R.id.floating_headline_view, "field 'floatingHeadlineContainerView'", MotionView.class);
    target.editHeadlineOnboardingPopup = Utils.findRequiredViewAsType(source, R.id.edit_headline_onboarding_popup, "field 'editHeadlineOnboardingPopup'", TextBubbleOnboardingPopup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is nulled so the holder stops referencing the view tree.
    target.foregroundIV = null;
    target.topContentContainer = null;
    target.headlineIV = null;
    target.floatingHeadlineContainerView = null;
    target.editHeadlineOnboardingPopup = null;
  }
}
