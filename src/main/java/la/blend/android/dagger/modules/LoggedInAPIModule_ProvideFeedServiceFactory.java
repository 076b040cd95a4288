/*
 * Supplies the feed API service by taking a Retrofit from its provider and passing it to
 * LoggedInAPIModule.provideFeedService on every get() call.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.feed.APIFeedService;

import retrofit2.Retrofit;

public final class LoggedInAPIModule_ProvideFeedServiceFactory implements Factory<APIFeedService> {
  private final LoggedInAPIModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LoggedInAPIModule_ProvideFeedServiceFactory(LoggedInAPIModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public APIFeedService get() {
    // A null service from the module method makes checkNotNull throw a NullPointerException with
    // this message rather than return null.
    return Preconditions.checkNotNull(module.provideFeedService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APIFeedService> create(LoggedInAPIModule module,
      Provider<Retrofit> retrofitProvider) {
    return new LoggedInAPIModule_ProvideFeedServiceFactory(module, retrofitProvider);
  }
}
