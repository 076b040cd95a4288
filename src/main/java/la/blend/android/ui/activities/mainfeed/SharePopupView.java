/*
 * Shows a narrow popup that slides in from the bottom and holds a ShareView filled with a message,
 * a genie id and a listener, with the back button hidden. show opens the popup frame first, then
 * showShareView builds the ShareView and replaces any existing content with it.
 */
package la.blend.android.ui.activities.mainfeed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import la.blend.android.ui.activities.mainfeed.customfeedviews.ShareView;
import la.blend.android.ui.customviews.GeniesPopupView;

public class SharePopupView extends GeniesPopupView {
    /**
     * Holds the ShareView from the most recent showShareView call; each call replaces it.
     */
    ShareView shareView;

    public SharePopupView(Context context) {
        super(context);
    }

    public SharePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(Activity activity, String message, int genieId, SharePopupListener listener) {
        super.show(activity, true, PopupAnimation.SLIDE_IN_FROM_BOTTOM);
        showShareView(message, genieId, listener);
    }

    void showShareView(String message, int genieId, SharePopupListener listener) {
        shareView = new ShareView(getContext());
        shareView.show(message, genieId, listener);

        // Clears content left from an earlier call before the new view info is shown.
        removeContentViews();
        PopupViewInfo viewInfo = new PopupViewInfo(shareView, PopupSize.NORMAL_NARROW);
        viewInfo.setShowBackButton(false);

        showView(viewInfo);
    }

    /**
     * Callers pass an implementation to show, and it is handed on to ShareView.show.
     */
    public interface SharePopupListener {
        public void onGotIt();
    }
}
