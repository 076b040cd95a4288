package la.blend.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density helpers.
 */
public class ScreenUtils {

    /**
     * Screen width and height in pixels.
     */
    public static class ScreenDimensions {
        private final int width;
        private final int height;

        public ScreenDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * dp to pixels at the context's density, rounded.
     */
    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static ScreenDimensions getScreenDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenDimensions(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The system status bar height in pixels, or 0 when the system doesn't define one.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Side of a square feed cell: the screen width.
     */
    public static int getFeedSquareSize(Context context) {
        return getScreenDimensions(context).getWidth();
    }
}
