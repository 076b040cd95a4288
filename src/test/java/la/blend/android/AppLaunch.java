/*
 * Boots the app's launcher activity under Robolectric, with the server from TestSupport running.
 * It lets background work settle and follows one activity hand-off, then prints the visible texts
 * and web page addresses of the screen and renders it to a PNG file.
 */
package la.blend.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity;
import standin.StandInServer;

/**
 * Starts the app as Android would: the manifest's launcher activity, with the stand-in server
 * running in-process. Prints what the screen shows and writes a PNG of it under target/.
 * Run with: mvn -B test -Dtest=AppLaunch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        // Started before the activity so requests made during launch reach the port the app is
        // configured for; stopped in finally even when launch fails.
        StandInServer server = TestSupport.startServer();
        try {
            // The manifest's launcher intent is passed in so the activity receives the same extras
            // and flags as a real launch.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(MirageWelcomeActivity.class, launcher).setup().get();
            // Fifty rounds of 100 ms give about five seconds of real time: background threads can
            // finish, and the results they post run on the main looper.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            Activity shown = activity;
            // Only the first activity started by the welcome screen is followed; activities it
            // starts in turn are not built.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("Started: " + next.getComponent().getClassName());
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            printTexts(root);
            // The bitmap is sized to the laid-out window; the qualifiers make the screen 1080 by
            // 1920 pixels (360 by 640 dp at 3x).
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, so the target folder must
            // already exist there, as it does under Maven.
            File png = new File("target/launch.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        // Robolectric loads no pages, so the shadow's last requested URL is printed instead.
        if (view instanceof android.webkit.WebView) {
            System.out.println("  web page: " + Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
