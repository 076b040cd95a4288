// Stand-in for com.crashlytics.sdk.android:crashlytics (not served): the app only calls
// Crashlytics.getInstance().core.log/logException, which here write to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static class Core {

        public void log(String msg) {
            Log.i(TAG, msg);
        }

        public void logException(Throwable throwable) {
            Log.e(TAG, "Non-fatal exception", throwable);
        }
    }
}
