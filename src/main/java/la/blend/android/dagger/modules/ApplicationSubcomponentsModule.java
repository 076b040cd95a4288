/*
 * Registers LoggedInComponent and WelcomeComponent as subcomponents, so their builders can be
 * injected, as DataModule's user manager provider does.
 */
package la.blend.android.dagger.modules;

import dagger.Module;

import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.ui.activities.welcome.di.WelcomeComponent;

@Module(subcomponents = {
        LoggedInComponent.class, WelcomeComponent.class
})
public class ApplicationSubcomponentsModule {
}
