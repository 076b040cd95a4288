/*
 * Looks up FeedView's child views by id and assigns them to its fields, checking the class
 * wherever a type is given. unbind nulls the same fields and throws if called a second time.
 */
package la.blend.android.ui.activities.mainfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.customfeedviews.GeniesExoplayerView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.IconPageIndicator;

public class FeedView_ViewBinding implements Unbinder {
  private FeedView target;

  @UiThread
  public FeedView_ViewBinding(FeedView target) {
    // A view binds itself, so the view is both the target and the root searched for ids, unlike
    // the activity bindings that search the decor view.
    this(target, target);
  }

  @UiThread
  public FeedView_ViewBinding(FeedView target, View source) {
    this.target = target;

    // Each typed lookup throws if its id is missing from the view's layout or if the view found
    // has a different class.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.feed_viewpager, "field 'viewPager'", ViewPager.class);
    target.viewPagerContainer = Utils.findRequiredViewAsType(source, R.id.feed_viewpager_container, "field 'viewPagerContainer'", FrameLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.feed_exoplayer, "field 'exoPlayerView'", GeniesExoplayerView.class);
    target.iconPageIndicator = Utils.findRequiredViewAsType(source, R.id.iconPageIndicator, "field 'iconPageIndicator'", IconPageIndicator.class);
    target.videoOverlay = Utils.findRequiredViewAsType(source, R.id.iv_feed_video_preview, "field 'videoOverlay'", ImageView.class);
    // spinnerView, readView, readHoverView and retryButton are only checked to exist, and are
    // stored as plain View.
    target.spinnerView = Utils.findRequiredView(source, R.id.feed_page_spinner, "field 'spinnerView'");
    target.readView = Utils.findRequiredView(source, R.id.feed_view_read_layout, "field 'readView'");
    target.readHoverView = Utils.findRequiredView(source, R.id.iv_read_more_arrow_hover, "field 'readHoverView'");
    target.readMoreLogoIV = Utils.findRequiredViewAsType(source, R.id.iv_read_more_article_logo, "field 'readMoreLogoIV'", ImageView.class);
    target.retryButton = Utils.findRequiredView(source, R.id.retryTV, "field 'retryButton'");
    target.readMoreLabelTV = Utils.findRequiredViewAsType(source, R.id.tv_read_more_label, "field 'readMoreLabelTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedView target = this.target;
    // The first unbind clears the target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, and a new bound field needs a
    // matching line here.
    target.viewPager = null;
    target.viewPagerContainer = null;
    target.videoContainer = null;
    target.exoPlayerView = null;
    target.iconPageIndicator = null;
    target.videoOverlay = null;
    target.spinnerView = null;
    target.readView = null;
    target.readHoverView = null;
    target.readMoreLogoIV = null;
    target.retryButton = null;
    target.readMoreLabelTV = null;
  }
}
