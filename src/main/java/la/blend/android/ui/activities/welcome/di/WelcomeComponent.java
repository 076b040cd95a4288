/*
 * Declares an activity-scoped Dagger subcomponent that fills @Inject fields in the welcome
 * activities, popups, character builder and waitlist views. It takes its bindings from
 * WelcomeModule, and its Builder requires that module instance.
 */
package la.blend.android.ui.activities.welcome.di;

import dagger.Subcomponent;

import la.blend.android.dagger.scopes.ActivityScope;
import la.blend.android.ui.activities.welcome.OnboardingPopup;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopup;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity;
import la.blend.android.ui.waitlist.WaitlistView;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;

@Subcomponent(modules = {WelcomeModule.class })
@ActivityScope
public interface WelcomeComponent
{
    void inject(WelcomeActivity welcomeActivity);
    void inject(MirageWelcomeActivity mirageWelcomeActivity);
    void inject(LoginPopup fragment);
    void inject(CharacterBuilderView fragment);

    void inject(OnboardingPopup fragment);
    void inject(WaitlistView fragment);
    void inject(MirageWaitlistView fragment);

    // WelcomeModule has no no-argument constructor, so Dagger cannot create it itself.
    // welcomeModule must be called before build, or build throws IllegalStateException.
    @Subcomponent.Builder
    interface Builder
    {
        WelcomeComponent build();
        Builder welcomeModule(WelcomeModule welcomeModule);
    }
}
