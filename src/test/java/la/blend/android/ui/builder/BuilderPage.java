package la.blend.android.ui.builder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.ui.customviews.SeekArc;

/**
 * What the builder tests do in place of the user and of the page, which Robolectric's WebView
 * does not run: read the URL the web view was asked to load, answer through the page's bridge,
 * turn a wheel with a touch.
 */
final class BuilderPage {

    private BuilderPage() {
    }

    /** Runs the main looper, moving its clock on (the app posts delayed work), until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting");
    }

    static GeniesWebView webView(Activity activity) {
        return TestSupport.find(activity.getWindow().getDecorView(), GeniesWebView.class);
    }

    static String lastUrl(Activity activity) {
        GeniesWebView webView = webView(activity);
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /** The page's side of the bridge: androidInterface.postMessage(message, debugMessage). */
    static void pageSays(Activity activity, String message) {
        GeniesWebView.JavascriptInterface bridge = (GeniesWebView.JavascriptInterface)
                shadowOf(webView(activity)).getJavascriptInterface("androidInterface");
        bridge.postMessage(message, "stand-in page");
    }

    /**
     * Android's answer to the download stage's storage request, granted, once that stage has
     * settled. It is the code's way from the download stage to the builder without the file.
     */
    static void grantStorageOnDownloadStage(WelcomeActivity welcome) throws Exception {
        until(() -> welcome.findViewById(R.id.DOWNLOAD_STAGE).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        welcome.onRequestPermissionsResult(WelcomeActivity.STORAGE_PERMISSION_FROM_DOWNLOAD_STAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        until(() -> shownText(welcome.findViewById(R.id.toolbar), "Next") != null);
    }

    /** A tap on the builder's category cell of that name, then time for the picker to settle. */
    static void pickCategory(Activity activity, String name) {
        RecyclerView categories = activity.findViewById(R.id.character_builder_category_list);
        ((View) shownText(categories, name).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A touch on the wheel's track at the given angle, clockwise from 12 o'clock. */
    static void touchWheel(SeekArc wheel, double degrees) {
        float radius = Math.min(wheel.getWidth() - wheel.getPaddingLeft() - wheel.getPaddingRight(),
                wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 2f;
        float x = wheel.getWidth() / 2f + (float) (radius * Math.sin(Math.toRadians(degrees)));
        float y = wheel.getHeight() / 2f - (float) (radius * Math.cos(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown TextView under root whose text is the given one, or null. */
    static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
