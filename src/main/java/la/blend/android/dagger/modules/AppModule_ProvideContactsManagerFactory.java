/*
 * Adapts AppModule.provideContactsManager to Dagger's Factory interface. The constructor stores
 * the module and one Provider per parameter of that method. get() pulls a value from each
 * provider, passes them in parameter order to the module and rejects a null result. The static
 * create method builds the same factory as the constructor.
 */
package la.blend.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.domain.interactors.application.login.IUserManager;

public final class AppModule_ProvideContactsManagerFactory implements Factory<ContactsManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CountryListManager> countryListManagerProvider;

  private final Provider<ContactsDao> contactsDaoProvider;

  private final Provider<IUserManager> userManagerProvider;

  public AppModule_ProvideContactsManagerFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<CountryListManager> countryListManagerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<IUserManager> userManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.countryListManagerProvider = countryListManagerProvider;
    this.contactsDaoProvider = contactsDaoProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Each call resolves all four providers and asks the module for a new ContactsManager, because
   * nothing is cached here. The null check turns a null return into a NullPointerException
   * carrying the message below, so null never reaches the injection site.
   */
  @Override
  public ContactsManager get() {
    return Preconditions.checkNotNull(
        module.provideContactsManager(
            contextProvider.get(),
            countryListManagerProvider.get(),
            contactsDaoProvider.get(),
            userManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes its arguments in the same order as the constructor: context, country list, DAO, user
   * manager.
   */
  public static Factory<ContactsManager> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<CountryListManager> countryListManagerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<IUserManager> userManagerProvider) {
    return new AppModule_ProvideContactsManagerFactory(
        module,
        contextProvider,
        countryListManagerProvider,
        contactsDaoProvider,
        userManagerProvider);
  }
}
