/*
 * Dagger field injector for GeniesPushManager that fills its contactsDao from the provider.
 * injectMembers rejects a null instance with NullPointerException, while the static
 * injectContactsDao sets the same field without that check. Each call asks the provider again, so
 * which instance arrives depends on how the provider is scoped.
 */
package la.blend.android.domain.interactors.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import la.blend.android.domain.cache.roomdb.ContactsDao;

public final class GeniesPushManager_MembersInjector implements MembersInjector<GeniesPushManager> {
  private final Provider<ContactsDao> contactsDaoProvider;

  public GeniesPushManager_MembersInjector(Provider<ContactsDao> contactsDaoProvider) {
    this.contactsDaoProvider = contactsDaoProvider;
  }

  public static MembersInjector<GeniesPushManager> create(Provider<ContactsDao> contactsDaoProvider) {
      return new GeniesPushManager_MembersInjector(contactsDaoProvider);
  }

  @Override
  public void injectMembers(GeniesPushManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contactsDao = contactsDaoProvider.get();
  }

  public static void injectContactsDao(GeniesPushManager instance, Provider<ContactsDao> contactsDaoProvider) {
    instance.contactsDao = contactsDaoProvider.get();
  }
}
