/*
 * Runs the article web view page: it binds its views, sends close taps to the feed actions
 * listener, shows a spinner while a page loads, and opens a feed cell's article with a share
 * button tied to that article's URL. bind must be called after construction to wire the close
 * button and the loading listener. clearWebview undoes a load by blanking the page, the title and
 * the share action.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.utils.ScreenUtils;

public class FeedWebViewHolder extends ViewHolder implements FeedWebviewDelegate {

    private static final String TAG = FeedWebViewHolder.class.getSimpleName();

    @BindView(R.id.webview_feed)
    GeniesWebView webView;

    @BindView(R.id.webview_toolbar_close_button)
    View closeBtn;

    @BindView(R.id.webview_toolbar_share_button)
    View shareBtn;

    @BindView(R.id.feed_webview_spinner)
    ProgressBar webviewLoadingSpinner;

    @BindView(R.id.tv_webview_title)
    TextView titleTV;

    @BindView(R.id.feed_webview_container)
    RelativeLayout container;

    FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener;

    public FeedWebViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @BindView fields, so it must run before container is used on
        // the next line.
        ButterKnife.bind(this, itemView);

        // Pad the container below the status bar
        container.setPadding(0,ScreenUtils.getStatusBarHeight(),0,0);
    }

    /**
     * The close listener uses the parameter captured here, not the field, so it calls whatever
     * listener was passed to the most recent bind.
     */
    void bind(FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener){
        this.onFeedActionsListener = onFeedActionsListener;

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFeedActionsListener.onWebviewClose();
            }
        });


        webView.setLoadingListener(new GeniesWebView.LoadingListener() {
            @Override
            public void onStartedLoading() {
                webviewLoadingSpinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishedLoading() {
                webviewLoadingSpinner.setVisibility(View.GONE);
            }
        });

        // Opaque black with SRC_IN keeps the spinner drawable's own shape and alpha but replaces
        // its colour.
        webviewLoadingSpinner.getIndeterminateDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);

    }

    public GeniesWebView getWebView(){
        return this.webView;
    }

    @Override
    public void loadUrl(String url){
        webView.loadUrl(url);
    }

    @Override
    public void loadFeedCellInWebview(IFeedCellModel feedCellModel) {
        // A null cell leaves the current page, title and share action as they were.
        if(feedCellModel != null) {
            final String url = feedCellModel.getArticleURL();
            String articleTitle = feedCellModel.getArticleTitle();

            titleTV.setText(articleTitle);
            loadUrl(url);

            // Each load replaces the share listener, so a share tap always sends the URL of the
            // latest article loaded.
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onFeedActionsListener != null){
                        onFeedActionsListener.onWebviewShare(url);
                    }
                }
            });
        }
    }

    @Override
    public void clearWebview() {
        webView.loadUrl("about:blank");
        titleTV.setText("");

        // With no listener, share taps do nothing until the next article loads.
        shareBtn.setOnClickListener(null);
    }

}
