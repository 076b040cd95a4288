/*
 * Adapts AppModule.provideCountryListmanager to a Dagger Factory. get() fetches the context from
 * its provider, builds a CountryListManager through the module and throws NullPointerException
 * with the shown message if the module returns null. Nothing is kept between calls, so each get()
 * returns a fresh result; create is a static alternative to the constructor.
 */
package la.blend.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.contacts.CountryListManager;

public final class AppModule_ProvideCountryListmanagerFactory implements Factory<CountryListManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideCountryListmanagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryListManager get() {
    return Preconditions.checkNotNull(
        module.provideCountryListmanager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountryListManager> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideCountryListmanagerFactory(module, contextProvider);
  }
}
