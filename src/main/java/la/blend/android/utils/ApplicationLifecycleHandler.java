package la.blend.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Notices when the app goes to the background (its UI is hidden, or no activity is started any
 * more) and posts OnApplicationResumedFromBackgroundEvent when an activity resumes after that.
 * Register it with both registerActivityLifecycleCallbacks and registerComponentCallbacks.
 */
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private boolean isInBackground = false;
    private int startedActivities = 0;

    public ApplicationLifecycleHandler() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isInBackground) {
            isInBackground = false;
            EventBus.getDefault().post(new OnApplicationResumedFromBackgroundEvent());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            isInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Posted on the default EventBus when the app comes back from the background.
     */
    public static class OnApplicationResumedFromBackgroundEvent {
    }
}
