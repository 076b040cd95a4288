/*
 * Supplies the presenters for the welcome flows to the Dagger graph. The module instance holds the
 * activity view given at construction. Each @Provides method combines that view with the injected
 * interactors and Gson, and calls the presenter's constructor. @ActivityScope makes each binding
 * return one instance per subcomponent.
 */
package la.blend.android.ui.activities.welcome.di;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import la.blend.android.dagger.scopes.ActivityScope;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.ui.activities.welcome.WelcomeContract;
import la.blend.android.ui.activities.welcome.WelcomePresenter;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderViewPresenter;
import la.blend.android.ui.activities.welcome.character.CharacterViewContract;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeContract;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomePresenter;

@Module
public class WelcomeModule
{
	/**
	 * Set only by the WelcomeContract constructor and read only by provideWelcomePresenter.
	 */
	WelcomeContract.ActivityView view;
	/**
	 * Set only by the MirageWelcomeContract constructor and read only by
	 * provideMirageWelcomePresenter.
	 */
	MirageWelcomeContract.ActivityView mirageActivityView;

	/**
	 * Each constructor sets just one view field. Build the module with the view type of the
	 * presenter that will be requested from it.
	 */
	public WelcomeModule(WelcomeContract.ActivityView activityView)
	{
		this.view = activityView;
	}

	public WelcomeModule(MirageWelcomeContract.ActivityView mirageActivityView)
	{
		this.mirageActivityView = mirageActivityView;
	}

	/**
	 * Passes the stored plain welcome view plus seven injected collaborators, in the order
	 * WelcomePresenter's constructor declares them.
	 */
	@ActivityScope
	@Provides
	WelcomeContract.Presenter provideWelcomePresenter(IUserManager userManager,
													  ICharacterBuilderInteractor characterBuilderInteractor,
													  Gson gson,
													  APKExpansionManager apkExtensionManager,
													  IHandshakeInteractor handshakeInteractor,
													  ContactsManager contactsManager, IFriendsInteractor friendsInteractor)
	{
		return new WelcomePresenter(this.view, userManager, characterBuilderInteractor,gson, apkExtensionManager, handshakeInteractor, contactsManager, friendsInteractor);
	}

	/**
	 * Uses no stored view. The view is handed to this presenter later through setView, so this
	 * binding works whichever constructor built the module.
	 */
	@ActivityScope
	@Provides
	CharacterViewContract.ICharacterViewPresenter provideCharacterViewPresenter(IUserManager userManager, ICharacterBuilderInteractor characterBuilderInteractor, APKExpansionManager apkExpansionManager)
	{
		return new CharacterBuilderViewPresenter(userManager, characterBuilderInteractor, apkExpansionManager);
	}

	/**
	 * Same as the plain welcome binding, but it uses the Mirage view and adds the waitlist
	 * interactor as the ninth argument.
	 */
	@ActivityScope
	@Provides
	MirageWelcomeContract.Presenter provideMirageWelcomePresenter(IUserManager userManager,
													  ICharacterBuilderInteractor characterBuilderInteractor,
													  Gson gson,
													  APKExpansionManager apkExtensionManager,
													  IHandshakeInteractor handshakeInteractor,
													  ContactsManager contactsManager,
													  IFriendsInteractor friendsInteractor,
													  IMirageWaitlistInteractor mirageWaitlistInteractor)
	{
		return new MirageWelcomePresenter(this.mirageActivityView, userManager, characterBuilderInteractor,gson, apkExtensionManager, handshakeInteractor, contactsManager, friendsInteractor, mirageWaitlistInteractor);
	}
}
