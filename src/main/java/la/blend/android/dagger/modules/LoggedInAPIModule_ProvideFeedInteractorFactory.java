/*
 * Builds the feed interactor for the logged-in graph. It reads one value from each of six
 * providers and passes them, in a fixed order, to LoggedInAPIModule.provideFeedInteractor. The
 * factory keeps no built instance, so each get() call asks every provider again and invokes the
 * module method anew. The create method wraps the constructor, and a static proxy calls the same
 * module method directly with values the caller already holds.
 */
package la.blend.android.dagger.modules;

import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.feed.APIFeedService;
import la.blend.android.domain.interactors.feed.DownloadService;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.feed.StickerGenerationManager;

public final class LoggedInAPIModule_ProvideFeedInteractorFactory implements Factory<IFeedInteractor> {
  private final LoggedInAPIModule module;

  /**
   * Supplies the first argument. The providers are read in field order, so the module method
   * receives the feed service, then Gson, the asset manager, the user storage helper, the sticker
   * manager and the download service.
   */
  private final Provider<APIFeedService> apiFeedServiceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<IAppUserStorageHelper> appUserStorageHelperProvider;

  private final Provider<StickerGenerationManager> stickerGenerationManagerProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  public LoggedInAPIModule_ProvideFeedInteractorFactory(LoggedInAPIModule module,
      Provider<APIFeedService> apiFeedServiceProvider, Provider<Gson> gsonProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<StickerGenerationManager> stickerGenerationManagerProvider,
      Provider<DownloadService> downloadServiceProvider) {
    this.module = module;
    this.apiFeedServiceProvider = apiFeedServiceProvider;
    this.gsonProvider = gsonProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.appUserStorageHelperProvider = appUserStorageHelperProvider;
    this.stickerGenerationManagerProvider = stickerGenerationManagerProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public IFeedInteractor get() {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if
    // provideFeedInteractor returns null, so callers of get() never receive a null interactor.
    return Preconditions.checkNotNull(module.provideFeedInteractor(apiFeedServiceProvider.get(), gsonProvider.get(), assetManagerProvider.get(), appUserStorageHelperProvider.get(), stickerGenerationManagerProvider.get(), downloadServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same result as the constructor; the arguments pass through unchanged and in the same
   * order.
   */
  public static Factory<IFeedInteractor> create(LoggedInAPIModule module,
      Provider<APIFeedService> apiFeedServiceProvider, Provider<Gson> gsonProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<StickerGenerationManager> stickerGenerationManagerProvider,
      Provider<DownloadService> downloadServiceProvider) {
    return new LoggedInAPIModule_ProvideFeedInteractorFactory(module, apiFeedServiceProvider, gsonProvider, assetManagerProvider, appUserStorageHelperProvider, stickerGenerationManagerProvider, downloadServiceProvider);
  }

  /**
   * Proxies {@link LoggedInAPIModule#provideFeedInteractor(APIFeedService, Gson, AssetManager, IAppUserStorageHelper, StickerGenerationManager, DownloadService)}
   */
  public static IFeedInteractor proxyProvideFeedInteractor(LoggedInAPIModule instance,
      APIFeedService apiFeedService, Gson gson, AssetManager assetManager,
      IAppUserStorageHelper loggedInUser, StickerGenerationManager stickerGenerationManager,
      DownloadService downloadService) {
    // Unlike get(), this returns the module's result without a null check, and the caller's
    // storage helper is passed in as loggedInUser.
    return instance.provideFeedInteractor( apiFeedService, gson, assetManager, loggedInUser, stickerGenerationManager, downloadService);
  }
}
