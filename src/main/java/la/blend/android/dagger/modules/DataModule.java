/*
 * Supplies the data-layer objects: JSON handling, user session management, and the handshake,
 * waitlist, character-builder and analytics interactors, plus presenters built on them. Including
 * APIModule and DBModule installs those modules along with this one, and the analytics DAO comes
 * from DBModule's database. Most providers here are singletons, so one IUserManager and one
 * IHandshakeInteractor are shared by everything built here. The handshake, waitlist,
 * character-builder and analytics interactors and two of the three presenters take the user
 * manager.
 */
package la.blend.android.dagger.modules;

import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import la.blend.android.GeniesApplication;
import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.analytics.AnalyticsManager;
import la.blend.android.domain.interactors.analytics.AnalyticsService;
import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.HandshakeInteractor;
import la.blend.android.domain.interactors.application.handshake.HandshakeService;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.login.LoginService;
import la.blend.android.domain.interactors.application.login.UserManager;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistInteractor;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;
import la.blend.android.domain.interactors.characterbuilder.APICharacterBuilderService;
import la.blend.android.domain.interactors.characterbuilder.AnimatorService;
import la.blend.android.domain.interactors.characterbuilder.CharacterBuilderInteractor;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.feed.DownloadService;
import la.blend.android.models.analytics.AnalyticsEventModelDao;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;
import la.blend.android.ui.waitlist.WaitlistContract;
import la.blend.android.ui.waitlist.WaitlistViewPresenter;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistContract;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistPresenter;

import retrofit2.Retrofit;

@Module(includes = {APIModule.class, DBModule.class})
public class DataModule {

    // Static, so one instance is shared across DataModule instances and can be read through
    // getGson. It stays null until provideGson first runs.
    static Gson gson;

    @Provides
    @Singleton
    public Gson provideGson() {
        // On the first call a new Gson is stored, and later calls return it, even when made on a
        // different DataModule instance.
        if(gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    // Gives code outside the graph the Gson held here. It returns null if called before
    // provideGson, so such callers depend on the graph having provided Gson first.
    public static Gson getGson() {
        return gson;
    }

    // The LoggedInComponent.Builder can be injected because ApplicationSubcomponentsModule
    // declares that subcomponent. The UserManager constructor takes the application first, unlike
    // this method's parameter list.
    @Provides
    @Singleton
    public IUserManager provideUserManager(IAppUserStorageHelper appUserStorageHelper, LoginService loginService,
                                            MirageWaitlistService mirageWaitlistService,
                                           LoggedInComponent.Builder loggedInComponentBuilder, GeniesApplication application) {
        return new UserManager(application, appUserStorageHelper, loginService, mirageWaitlistService, loggedInComponentBuilder);
    }

    // Singleton scope gives every injection the same login popup presenter, unlike the unscoped
    // waitlist presenters below.
    @Provides
    @Singleton
    public LoginPopupPresenter provideLoginPopupPresenter(IUserManager userManager, ContactsManager contactsManager, IHandshakeInteractor handshakeInteractor) {
        return new LoginPopupPresenter(userManager, contactsManager, handshakeInteractor);
    }

    // The arguments are reordered for the HandshakeInteractor constructor, which takes the user
    // manager first.
    @Provides
    @Singleton
    public IHandshakeInteractor provideHandshakeInteractor(IAppUserStorageHelper appUserStorageHelper,
                                                        HandshakeService handshakeService, IUserManager userManager){
        return new HandshakeInteractor(userManager, appUserStorageHelper, handshakeService);
    }

    // Receives the same MirageWaitlistService and singleton user manager that are also handed to
    // UserManager above.
    @Provides
    @Singleton
    public IMirageWaitlistInteractor provideMirageWaitlistInteractor(MirageWaitlistService mirageWaitlistService,
                                                          IUserManager userManager, DownloadService downloadService){
        return new MirageWaitlistInteractor(mirageWaitlistService, userManager, downloadService);
    }


    // Gets the application from the static GeniesApplication.getApplication() instead of from the
    // graph. It therefore relies on that accessor returning the application by the time this
    // provider first runs.
    @Provides
    @Singleton
    public ConnectionManager provideConnectionManger(){
        return new ConnectionManager(GeniesApplication.getApplication());
    }

    // Builds the character-builder interactor from the Retrofit API service below, the expansion
    // manager from AppModule, the shared Gson, and the handshake and user manager singletons.
    @Provides
    @Singleton
    ICharacterBuilderInteractor provideCharacterBuilderInteractor(APICharacterBuilderService apiCharacterBuilderService,
                                                                  AssetManager assetManager, Gson gson,
                                                                  APKExpansionManager apkExpansionManager, AnimatorService animatorService,
                                                                  IHandshakeInteractor handshakeInteractor, IUserManager userManager){
        return new CharacterBuilderInteractor(apiCharacterBuilderService, apkExpansionManager, gson, animatorService, handshakeInteractor, userManager);
    }

    // Retrofit.create builds an implementation of the APICharacterBuilderService interface from
    // its annotated methods, and singleton scope keeps one such instance.
    @Provides
    @Singleton
    APICharacterBuilderService provideApiCharacterBuilderService(Retrofit retrofit){
        return retrofit.create(APICharacterBuilderService.class);
    }

    // The analytics manager uses a DAO from the same Room database that backs the contacts DAO.
    // Its constructor takes the application first.
    @Provides
    @Singleton
    IAnalyticsManager provideAnalyticsManager(AnalyticsEventModelDao analyticsEventModelDao,
                                              IUserManager userManager, AnalyticsService service, GeniesApplication application) {
        return new AnalyticsManager(application, analyticsEventModelDao, userManager, service);
    }

    // Unscoped, so each injection gets a new WaitlistViewPresenter while sharing the singleton
    // handshake interactor.
    @Provides
    public WaitlistContract.Presenter provideWaitlistPresenter(IHandshakeInteractor handshakeInteractor) {
        return new WaitlistViewPresenter(handshakeInteractor);
    }

    // Also unscoped: each injection gets a new presenter built over the shared handshake
    // interactor, user manager and waitlist interactor.
    @Provides
    public MirageWaitlistContract.Presenter provideMirageWailitstContract(IHandshakeInteractor handshakeInteractor,
                                                                      IUserManager userManager, IMirageWaitlistInteractor mirageWaitlistInteractor) {
        return new MirageWaitlistPresenter(handshakeInteractor, userManager, mirageWaitlistInteractor);
    }

}
