/*
 * Supplies application-wide objects to the Dagger graph from the one application instance passed
 * to the constructor. That same object is returned as Application, GeniesApplication and Context,
 * so a request for any of the three gets it. The contacts, country-list, friends and expansion
 * managers are built from it and from bindings of other modules, with ContactsManager feeding the
 * friends interactor.
 */
package la.blend.android.dagger.modules;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.friends.FriendsInteractor;
import la.blend.android.domain.interactors.friends.FriendsService;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;

@Module
public class AppModule {

    /**
     * Set only in the constructor and returned by the three application-typed providers; if null
     * were passed, the GeniesApplication factory's null check would throw.
     */
    private GeniesApplication _application;

    public AppModule(GeniesApplication application) {
        this._application = application;
    }

    @Provides
    public Application provideApplication() {
        return _application;
    }

    @Provides
    public GeniesApplication provideGeniesApplication() {
        return _application;
    }

    @Provides
    public Context provideApplicationContext() {
        return _application;
    }

    /**
     * Read from the application on every call, because this provider is not scoped.
     */
    @Provides
    public AssetManager provideAssetManager() {
        return _application.getAssets();
    }

    /**
     * Singleton scope makes the component keep one ContactsManager, and the friends interactor
     * below receives that same instance.
     */
    @Provides
    @Singleton
    public ContactsManager provideContactsManager(Context context, CountryListManager countryListManager, ContactsDao contactsDao, IUserManager userManager) {
        return new ContactsManager(context, countryListManager, contactsDao, userManager);
    }

    /**
     * Package-private, unlike the public providers; it returns the concrete FriendsInteractor
     * under its interface, so injection sites only see IFriendsInteractor.
     */
    @Provides
    @Singleton
    IFriendsInteractor provideFriendsInteractor(ContactsManager contactsManager, IAppUserStorageHelper appUserStorageHelper,
                                                FriendsService friendsService, ContactsDao contactsDao) {

        return new FriendsInteractor(contactsManager, appUserStorageHelper, friendsService, contactsDao);
    }

    @Provides
    @Singleton
    public CountryListManager provideCountryListmanager(Context context) {
        return new CountryListManager(context);
    }

    @Provides
    @Singleton
    public APKExpansionManager provideAPKExtensionManager(){
        return new APKExpansionManager();
    }
}
