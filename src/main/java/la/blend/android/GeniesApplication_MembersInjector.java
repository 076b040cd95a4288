/*
 * Copies one object from each of five providers into the package-visible injected fields of a
 * GeniesApplication. The providers are passed in through create() or the constructor and are not
 * asked for anything until injectMembers runs on a finished instance. Each get() call goes back to
 * its provider, so whether the stored object is shared or new depends on that provider's scope.
 * The static inject methods each set a single field from a given provider.
 */
package la.blend.android;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;

/**
 * Fills the five injected fields of GeniesApplication, in declaration order.
 */
public final class GeniesApplication_MembersInjector implements MembersInjector<GeniesApplication> {
  private final Provider<IUserManager> userManagerProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<IAnalyticsManager> analyticsManagerProvider;

  private final Provider<IFriendsInteractor> friendsInteractorProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Only stores the providers; no dependency is resolved here, so building the injector has no
   * side effects.
   */
  public GeniesApplication_MembersInjector(
      Provider<IUserManager> userManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IAnalyticsManager> analyticsManagerProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<Gson> gsonProvider) {
    this.userManagerProvider = userManagerProvider;
    this.contactsManagerProvider = contactsManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.friendsInteractorProvider = friendsInteractorProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<GeniesApplication> create(
      Provider<IUserManager> userManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IAnalyticsManager> analyticsManagerProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<Gson> gsonProvider) {
    return new GeniesApplication_MembersInjector(
        userManagerProvider,
        contactsManagerProvider,
        analyticsManagerProvider,
        friendsInteractorProvider,
        gsonProvider);
  }

  @Override
  public void injectMembers(GeniesApplication instance) {
    // Checked before any provider is asked, so a null instance fails at once and no dependency is
    // created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; if a provider throws, the fields set before it keep
    // their values and the later ones stay null.
    instance.userManager = userManagerProvider.get();
    instance.contactsManager = contactsManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.friendsInteractor = friendsInteractorProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check instance for null, so the provider's
   * get() runs before a null instance throws at the field write.
   */
  public static void injectUserManager(GeniesApplication instance,
      Provider<IUserManager> userManagerProvider) {
    instance.userManager = userManagerProvider.get();
  }

  public static void injectContactsManager(GeniesApplication instance,
      Provider<ContactsManager> contactsManagerProvider) {
    instance.contactsManager = contactsManagerProvider.get();
  }

  public static void injectAnalyticsManager(GeniesApplication instance,
      Provider<IAnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectFriendsInteractor(GeniesApplication instance,
      Provider<IFriendsInteractor> friendsInteractorProvider) {
    instance.friendsInteractor = friendsInteractorProvider.get();
  }

  public static void injectGson(GeniesApplication instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
