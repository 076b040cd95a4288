/*
 * Binds local preference storage: an Application yields a PreferenceHelper built on the
 * application context, and that helper yields AppUserPreferenceHelper as the
 * IAppUserStorageHelper. Both are @Singleton, so the component creates each once and reuses it.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

import la.blend.android.domain.cache.localpreference.PreferenceHelper;
import la.blend.android.domain.cache.localpreference.user.AppUserPreferenceHelper;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;

@dagger.Module
public class LocalStorageModule {

    @Singleton
    @Provides
    public PreferenceHelper providePreferenceHelper(Application app) {
        return new PreferenceHelper(app.getApplicationContext());
    }

    @Singleton
    @Provides
    public IAppUserStorageHelper provideUserStorageHelper(PreferenceHelper preferenceHelper) {
        return new AppUserPreferenceHelper(preferenceHelper);
    }
}
