package la.blend.android.dagger.components;

import dagger.Subcomponent;

import la.blend.android.dagger.modules.LoggedInAPIModule;
import la.blend.android.dagger.modules.LoggedInSubcomponentsModule;
import la.blend.android.dagger.scopes.LoggedInScope;
import la.blend.android.models.appuser.IAppUser;
import la.blend.android.ui.activities.mainfeed.di.FeedComponent;
import la.blend.android.ui.activities.welcome.WelcomePresenter;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomePresenter;

/**
 * Graph of a signed-in session, built by UserManager.localLogin() from the stored user.
 */
@LoggedInScope
@Subcomponent(modules = {LoggedInAPIModule.class, LoggedInSubcomponentsModule.class})
public interface LoggedInComponent {
    IAppUser getLoggedInUser();

    void inject(WelcomePresenter welcomePresenter);
    void inject(MirageWelcomePresenter mirageWelcomePresenter);

    FeedComponent.Builder feedBuilder();

    // loggedInModule must be set before build(): LoggedInAPIModule needs the user.
    @Subcomponent.Builder
    interface Builder {
        LoggedInComponent build();
        Builder loggedInModule(LoggedInAPIModule loggedInAPIModule);
    }
}
