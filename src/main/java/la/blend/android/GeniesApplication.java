package la.blend.android;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import javax.inject.Inject;

import la.blend.android.dagger.components.ApplicationComponent;
import la.blend.android.dagger.components.DaggerApplicationComponent;
import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.dagger.modules.AppModule;
import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.application.GeniesPushManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.utils.ApplicationLifecycleHandler;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Builds the application graph at start and hands out the shared objects to code that is not
 * injected.
 */
public class GeniesApplication extends Application {

    private static GeniesApplication application;

    @Inject
    IUserManager userManager;

    @Inject
    ContactsManager contactsManager;

    @Inject
    IAnalyticsManager analyticsManager;

    @Inject
    IFriendsInteractor friendsInteractor;

    @Inject
    Gson gson;

    private ApplicationComponent appComponent;

    private Tracker tracker;

    // Null until onCreate has run.
    public static GeniesApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: providers read resources through getApplication() while the graph injects.
        application = this;
        // FirebaseInitProvider does this at process start on a device; hosts that create manifest
        // providers lazily (Robolectric) need it here. A second call returns the same app.
        FirebaseApp.initializeApp(this);

        appComponent = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/FuturaMediumCondensed.otf")
                .build());

        GeniesPushManager.createDownloadNotificationChannel();

        ApplicationLifecycleHandler lifecycleHandler = new ApplicationLifecycleHandler();
        registerActivityLifecycleCallbacks(lifecycleHandler);
        registerComponentCallbacks(lifecycleHandler);
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The user manager owns the session graph: null while no user is stored.
     */
    public LoggedInComponent getLoggedInComponent() {
        return userManager.getLoggedInComponent();
    }

    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    public IUserManager getUserManager() {
        return userManager;
    }

    public IFriendsInteractor getFriendsInteractor() {
        return friendsInteractor;
    }

    public Gson getGson() {
        return gson;
    }
}
