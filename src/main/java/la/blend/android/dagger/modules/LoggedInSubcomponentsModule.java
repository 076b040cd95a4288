/*
 * Registers FeedComponent as a subcomponent of any component that installs this module.
 */
package la.blend.android.dagger.modules;

import dagger.Module;

import la.blend.android.ui.activities.mainfeed.di.FeedComponent;

@Module(subcomponents = {
    FeedComponent.class
})
public class LoggedInSubcomponentsModule {
}
