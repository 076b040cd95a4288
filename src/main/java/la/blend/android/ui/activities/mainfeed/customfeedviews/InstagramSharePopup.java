/*
 * Shows a full-screen popup holding a looping Instagram share video and a launch button. show
 * opens the popup through the parent class and then builds a new InstagramShareView; that view's
 * launch callback is forwarded to the caller's listener and closes the popup 300 ms later.
 * Playback starts 600 ms after the view is shown, and hide stops the view, releasing its player
 * and cache.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import la.blend.android.ui.customviews.GeniesPopupView;

public class InstagramSharePopup extends GeniesPopupView {

    /**
     * Set by each show call; hide uses it to stop playback.
     */
    InstagramShareView instagramShareView;
    LayoutInflater inflater = null;

    /**
     * The parent hides the popup first; the null check covers hide being called before any show
     * built a view.
     */
    @Override
    public void hide() {
        super.hide();
        if (instagramShareView != null) {
            instagramShareView.stop();
        }
    }

    public InstagramSharePopup(Context context) {
        super(context);
    }

    public InstagramSharePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstagramSharePopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The parent show must run first so the popup exists before showView adds the share view.
     */
    public void show(Activity activity, boolean isRootPopup, final InstagramSharePopupListener instagramSharePopupListener) {
        super.show(activity, isRootPopup);

        // Show the Instagram share view
        showInstagramView(instagramSharePopupListener);
    }

    private void showInstagramView(final InstagramSharePopupListener instagramSharePopupListener) {
        instagramShareView = new InstagramShareView(getContext());
        instagramShareView.setInstagramSharePopupListener(new InstagramSharePopupListener() {
            @Override
            public void onLaunchInstagram() {
                if (instagramSharePopupListener != null) {
                    instagramSharePopupListener.onLaunchInstagram();
                }
                // hide is queued on the view 300 ms after the caller's listener has run, so the
                // popup closes by itself after a launch.
                instagramShareView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, 300);
            }
        });

        // Shown full screen with no back button.
        PopupViewInfo modalViewInfo = new PopupViewInfo(instagramShareView, PopupSize.FULL_SCREEN);
        modalViewInfo.setShowBackButton(false);

        showView(modalViewInfo);

        // The player was prepared with play-when-ready off, so nothing plays until this call 600
        // ms after showView.
        instagramShareView.postDelayed(new Runnable() {
            @Override
            public void run() {
                instagramShareView.play();
            }
        }, 600);
    }

    public interface InstagramSharePopupListener {
        void onLaunchInstagram();
    }

}
