/*
 * Adapts the package-private AppModule.provideFriendsInteractor to Dagger's Factory interface.
 * Providers for the contacts manager, user storage helper, friends service and contacts DAO are
 * held from construction and resolved on every get(), whose result is checked against null. The
 * static proxy calls the module directly with values already in hand, without providers or the
 * null check. Because the class sits in the module's package, it can call that package-private
 * method.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.friends.FriendsService;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;

public final class AppModule_ProvideFriendsInteractorFactory implements Factory<IFriendsInteractor> {
  private final AppModule module;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<IAppUserStorageHelper> appUserStorageHelperProvider;

  private final Provider<FriendsService> friendsServiceProvider;

  private final Provider<ContactsDao> contactsDaoProvider;

  public AppModule_ProvideFriendsInteractorFactory(
      AppModule module,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<FriendsService> friendsServiceProvider,
      Provider<ContactsDao> contactsDaoProvider) {
    this.module = module;
    this.contactsManagerProvider = contactsManagerProvider;
    this.appUserStorageHelperProvider = appUserStorageHelperProvider;
    this.friendsServiceProvider = friendsServiceProvider;
    this.contactsDaoProvider = contactsDaoProvider;
  }

  /**
   * The providers are resolved in argument order before the module is called. An exception from
   * any of them propagates, and then no interactor is built.
   */
  @Override
  public IFriendsInteractor get() {
    return Preconditions.checkNotNull(
        module.provideFriendsInteractor(
            contactsManagerProvider.get(),
            appUserStorageHelperProvider.get(),
            friendsServiceProvider.get(),
            contactsDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFriendsInteractor> create(
      AppModule module,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<FriendsService> friendsServiceProvider,
      Provider<ContactsDao> contactsDaoProvider) {
    return new AppModule_ProvideFriendsInteractorFactory(
        module,
        contactsManagerProvider,
        appUserStorageHelperProvider,
        friendsServiceProvider,
        contactsDaoProvider);
  }

  /**
   * Unlike get(), this returns the module's result as is, so a null from the module is not caught
   * here.
   */
  public static IFriendsInteractor proxyProvideFriendsInteractor(
      AppModule instance,
      ContactsManager contactsManager,
      IAppUserStorageHelper appUserStorageHelper,
      FriendsService friendsService,
      ContactsDao contactsDao) {
    return instance.provideFriendsInteractor(
        contactsManager, appUserStorageHelper, friendsService, contactsDao);
  }
}
