/*
 * Both setup hooks accept the application and do nothing here.
 */
package la.blend.android.utils;

import android.app.Application;

public class FlavorUtils {
    public static void initStetho(Application application) {
    }

    public static void initBugShaker(Application application)
    {
    }
}
