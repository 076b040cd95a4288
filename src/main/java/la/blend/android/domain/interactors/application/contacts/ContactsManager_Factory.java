/*
 * Dagger factory that builds a ContactsManager from four providers. Each get() asks every provider
 * for its current value and calls the constructor, so each call creates a new manager and repeats
 * the constructor's SIM lookup and parser creation. A shared instance would have to come from
 * outside this class. create is the static entry point that wraps the providers.
 */
package la.blend.android.domain.interactors.application.contacts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.interactors.application.login.IUserManager;

public final class ContactsManager_Factory implements Factory<ContactsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CountryListManager> countryListManagerProvider;

  private final Provider<ContactsDao> contactsDaoProvider;

  private final Provider<IUserManager> userManagerProvider;

  public ContactsManager_Factory(
      Provider<Context> contextProvider,
      Provider<CountryListManager> countryListManagerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<IUserManager> userManagerProvider) {
    this.contextProvider = contextProvider;
    this.countryListManagerProvider = countryListManagerProvider;
    this.contactsDaoProvider = contactsDaoProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ContactsManager get() {
    // Dependencies are fetched on each call rather than when the factory is built, so no provider
    // is touched until a manager is requested.
    return new ContactsManager(
        contextProvider.get(),
        countryListManagerProvider.get(),
        contactsDaoProvider.get(),
        userManagerProvider.get());
  }

  public static Factory<ContactsManager> create(
      Provider<Context> contextProvider,
      Provider<CountryListManager> countryListManagerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<IUserManager> userManagerProvider) {
    return new ContactsManager_Factory(
        contextProvider, countryListManagerProvider, contactsDaoProvider, userManagerProvider);
  }
}
