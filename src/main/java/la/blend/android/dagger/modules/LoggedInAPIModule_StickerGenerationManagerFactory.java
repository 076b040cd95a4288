/*
 * Supplies the sticker generation manager by calling LoggedInAPIModule.stickerGenerationManager,
 * which takes no arguments. Callers reach it either through get(), which adds a null check, or
 * through the static proxy, which does not.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import la.blend.android.domain.interactors.feed.StickerGenerationManager;

public final class LoggedInAPIModule_StickerGenerationManagerFactory implements Factory<StickerGenerationManager> {
  private final LoggedInAPIModule module;

  public LoggedInAPIModule_StickerGenerationManagerFactory(LoggedInAPIModule module) {
    this.module = module;
  }

  @Override
  public StickerGenerationManager get() {
    // checkNotNull turns a null manager into a NullPointerException with this message.
    return Preconditions.checkNotNull(module.stickerGenerationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StickerGenerationManager> create(LoggedInAPIModule module) {
    return new LoggedInAPIModule_StickerGenerationManagerFactory(module);
  }

  /**
   * Proxies {@link LoggedInAPIModule#stickerGenerationManager()}
   */
  public static StickerGenerationManager proxyStickerGenerationManager(LoggedInAPIModule instance) {
    // Returns the module's value without the null check that get() applies.
    return instance.stickerGenerationManager();
  }
}
