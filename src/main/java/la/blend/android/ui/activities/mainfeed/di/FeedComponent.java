/*
 * Declares the feed screen's dependency graph as a child of a larger graph. It is scoped to
 * LoggedInActivityScope, so scoped bindings such as the presenter are created once per component
 * instance. It hands out the presenter and the feed interactor and fills injected fields in five
 * view types. Its builder takes the FeedModule that carries the activity view.
 */
package la.blend.android.ui.activities.mainfeed.di;

import dagger.Subcomponent;

import la.blend.android.dagger.scopes.LoggedInActivityScope;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.FeedContract;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupView;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopup;
import la.blend.android.ui.waitlist.WaitlistView;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;

@Subcomponent(modules = { FeedModule.class })
@LoggedInActivityScope
public interface FeedComponent {
    FeedContract.Presenter getFeedActionListener();
    IFeedInteractor getInteractor();
    void inject(FriendsPopupView view);
    void inject(WaitlistView view);
    void inject(MirageWaitlistView view);
    void inject(LoginPopup view);
    void inject(FeedActivity view);

    // feedModule must be supplied before build(), because FeedModule has no no-argument
    // constructor that Dagger could use on its own.
    @Subcomponent.Builder
    interface Builder {
        Builder feedModule(FeedModule module);
        FeedComponent build();
    }
}
