/*
 * Dagger factory that builds a new ConnectionManager on each get() call, taking the Context from
 * its provider at that moment; create is the static way to obtain the factory.
 */
package la.blend.android.domain.interactors.application;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionManager_Factory implements Factory<ConnectionManager> {
  private final Provider<Context> contextProvider;

  public ConnectionManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionManager get() {
    return new ConnectionManager(contextProvider.get());
  }

  public static Factory<ConnectionManager> create(Provider<Context> contextProvider) {
    return new ConnectionManager_Factory(contextProvider);
  }
}
