/*
 * Shrinks a content view while the soft keyboard covers part of the window: enable attaches a
 * global-layout listener to the decor view, each layout measures the gap between the display
 * height and the bottom of the visible frame, and the content view height becomes screenHeight
 * minus that gap. disable detaches the listener and restores full size.
 */
package la.blend.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class KeyboardResizeUtil {
    private View contentView;
    private View decorView;
    int screenHeight = 0;

    public KeyboardResizeUtil(Activity activity, View content){
        decorView = activity.getWindow().getDecorView();
        contentView = content;
        screenHeight = ScreenUtils.getScreenDimensions(activity).getHeight();
    }

    /**
     * Last applied gap; layouts whose gap is unchanged are skipped.
     */
    int lastDiff = -1;

    /**
     * 注册软键盘表现动作监听
     */
    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    /**
     * 注销监听
     */
    public void disable() {

        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.setLayoutParams(contentViewParam);
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            int displayHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            // Example: a display 2000 pixels tall with the visible frame ending at 1200 gives a
            // gap of 800, so the content height becomes screenHeight minus 800; a gap of 0
            // restores MATCH_PARENT.
            int diff = (displayHeight  - rect.bottom);

            if (diff != lastDiff) {
                lastDiff = diff;

                if ( diff != 0){

                    RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - diff );

                    contentView.setLayoutParams(contentViewParam);
                } else{
                    RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    contentView.setLayoutParams(contentViewParam);
                }

            }


        }
    };


    /**
     * Does nothing without an activity or a focused view, since the window token comes from the
     * focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if(activity == null || activity.getCurrentFocus() == null) return;
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

}
