/*
 * Defines the application-wide singleton graph built from four modules. Its inject methods fill
 * the @Inject fields of objects constructed elsewhere, such as the application, a service, a
 * receiver and a base activity. The two builder methods open child graphs that can use this
 * graph's singletons.
 */
package la.blend.android.dagger.components;

import dagger.Component;

import javax.inject.Singleton;

import la.blend.android.GeniesApplication;
import la.blend.android.dagger.modules.AppModule;
import la.blend.android.dagger.modules.ApplicationSubcomponentsModule;
import la.blend.android.dagger.modules.DataModule;
import la.blend.android.dagger.modules.LocalStorageModule;
import la.blend.android.domain.interactors.analytics.SendAnalyticsJobService;
import la.blend.android.domain.interactors.application.ConnectionReceiver;
import la.blend.android.domain.interactors.application.FirebaseMessagingService;
import la.blend.android.domain.interactors.application.GeniesPushManager;
import la.blend.android.ui.activities.welcome.di.WelcomeComponent;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;
import la.blend.android.ui.common.BaseActivity;

/**
 * Application-wide graph. DataModule brings in APIModule and DBModule; the subcomponents module
 * makes the logged-in and welcome builders available.
 */
@Singleton
@Component(modules = {AppModule.class, DataModule.class, LocalStorageModule.class, ApplicationSubcomponentsModule.class})
public interface ApplicationComponent {
    // Members injection goes by the declared type, so this fills the fields of BaseActivity and
    // its supertypes only, not fields declared in a subclass.
    void inject(BaseActivity baseActivity);
    void inject(GeniesApplication geniesApplication);
    void inject(FirebaseMessagingService firebaseMessagingService);
    void inject(ConnectionReceiver connectionReceiver);
    void inject(LoginPopupPresenter loginPopupPresenter);
    void inject(GeniesPushManager geniesPushManager);
    void inject(SendAnalyticsJobService sendAnalyticsJobService);

    // Each call returns a new builder, so each build() makes a separate session graph.
    LoggedInComponent.Builder loggedInComponentBuilder();

    WelcomeComponent.Builder welcomeComponentBuilder();
}
