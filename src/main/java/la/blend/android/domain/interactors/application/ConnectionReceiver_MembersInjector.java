/*
 * Dagger members injector that fills ConnectionReceiver.connectionManager from a provider held
 * since construction.
 */
package la.blend.android.domain.interactors.application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionReceiver_MembersInjector
    implements MembersInjector<ConnectionReceiver> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  public ConnectionReceiver_MembersInjector(Provider<ConnectionManager> connectionManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
  }

  public static MembersInjector<ConnectionReceiver> create(
      Provider<ConnectionManager> connectionManagerProvider) {
    return new ConnectionReceiver_MembersInjector(connectionManagerProvider);
  }

  @Override
  public void injectMembers(ConnectionReceiver instance) {
    // A null receiver fails with a NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() anew on each injection, so whether the same manager comes back depends on the
    // provider.
    instance.connectionManager = connectionManagerProvider.get();
  }

  /**
   * Static form for this single field; unlike injectMembers it has no null check on the instance.
   */
  public static void injectConnectionManager(ConnectionReceiver instance,
      Provider<ConnectionManager> connectionManagerProvider) {
    instance.connectionManager = connectionManagerProvider.get();
  }
}
