/*
 * Looks up each bound view by id in the source view and assigns it to the matching
 * FeedWebViewHolder field. unbind nulls those fields and the target. findRequiredView and
 * findRequiredViewAsType throw when an id is missing or the view has the wrong type, and the
 * quoted field description is used in that error.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.blend.android.R;
import la.blend.android.ui.customviews.GeniesWebView;

public class FeedWebViewHolder_ViewBinding implements Unbinder {
  private FeedWebViewHolder target;

  @UiThread
  public FeedWebViewHolder_ViewBinding(FeedWebViewHolder target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_feed, "field 'webView'", GeniesWebView.class);
    target.closeBtn = Utils.findRequiredView(source, R.id.webview_toolbar_close_button, "field 'closeBtn'");
    target.shareBtn = Utils.findRequiredView(source, R.id.webview_toolbar_share_button, "field 'shareBtn'");
    target.webviewLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.feed_webview_spinner, "field 'webviewLoadingSpinner'", ProgressBar.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_webview_title, "field 'titleTV'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.feed_webview_container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedWebViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.closeBtn = null;
    target.shareBtn = null;
    target.webviewLoadingSpinner = null;
    target.titleTV = null;
    target.container = null;
  }
}
