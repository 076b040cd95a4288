/*
 * Builds and holds the application's object graph and hands objects to Android entry points
 * through inject methods and three nested component types. The outer Builder collects module
 * instances, the constructor wires one Provider per binding in initialize, and later calls to
 * inject or get pull objects through those providers. Bindings wrapped in DoubleCheck are created
 * once per component instance and then reused, while the rest call their module method on every
 * request. The welcome and logged-in components are inner classes that read the outer providers,
 * and the feed component sits inside the logged-in one, so objects cached at an outer level are
 * shared by every inner component built from it.
 */
package la.blend.android.dagger.components;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.GeniesApplication;
import la.blend.android.GeniesApplication_MembersInjector;
import la.blend.android.dagger.modules.APIModule;
import la.blend.android.dagger.modules.APIModule_ProvideAnalyticsServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideAnimatorServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideDownloadServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideFriendsServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideHandshakeServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideLoginServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideMirageWaitlistServiceFactory;
import la.blend.android.dagger.modules.APIModule_ProvideOkHttpClientFactory;
import la.blend.android.dagger.modules.APIModule_ProvideRetrofitFactory;
import la.blend.android.dagger.modules.AppModule;
import la.blend.android.dagger.modules.AppModule_ProvideAPKExtensionManagerFactory;
import la.blend.android.dagger.modules.AppModule_ProvideApplicationContextFactory;
import la.blend.android.dagger.modules.AppModule_ProvideApplicationFactory;
import la.blend.android.dagger.modules.AppModule_ProvideAssetManagerFactory;
import la.blend.android.dagger.modules.AppModule_ProvideContactsManagerFactory;
import la.blend.android.dagger.modules.AppModule_ProvideCountryListmanagerFactory;
import la.blend.android.dagger.modules.AppModule_ProvideFriendsInteractorFactory;
import la.blend.android.dagger.modules.AppModule_ProvideGeniesApplicationFactory;
import la.blend.android.dagger.modules.ApplicationSubcomponentsModule;
import la.blend.android.dagger.modules.DBModule;
import la.blend.android.dagger.modules.DBModule_GetAnalyticsDaoFactory;
import la.blend.android.dagger.modules.DBModule_GetContactsDaoFactory;
import la.blend.android.dagger.modules.DBModule_GetGeniesRoomDBFactory;
import la.blend.android.dagger.modules.DataModule;
import la.blend.android.dagger.modules.DataModule_ProvideAnalyticsManagerFactory;
import la.blend.android.dagger.modules.DataModule_ProvideApiCharacterBuilderServiceFactory;
import la.blend.android.dagger.modules.DataModule_ProvideCharacterBuilderInteractorFactory;
import la.blend.android.dagger.modules.DataModule_ProvideConnectionMangerFactory;
import la.blend.android.dagger.modules.DataModule_ProvideGsonFactory;
import la.blend.android.dagger.modules.DataModule_ProvideHandshakeInteractorFactory;
import la.blend.android.dagger.modules.DataModule_ProvideLoginPopupPresenterFactory;
import la.blend.android.dagger.modules.DataModule_ProvideMirageWailitstContractFactory;
import la.blend.android.dagger.modules.DataModule_ProvideMirageWaitlistInteractorFactory;
import la.blend.android.dagger.modules.DataModule_ProvideUserManagerFactory;
import la.blend.android.dagger.modules.DataModule_ProvideWaitlistPresenterFactory;
import la.blend.android.dagger.modules.LocalStorageModule;
import la.blend.android.dagger.modules.LocalStorageModule_ProvidePreferenceHelperFactory;
import la.blend.android.dagger.modules.LocalStorageModule_ProvideUserStorageHelperFactory;
import la.blend.android.dagger.modules.LoggedInAPIModule;
import la.blend.android.dagger.modules.LoggedInAPIModule_ProvideFeedInteractorFactory;
import la.blend.android.dagger.modules.LoggedInAPIModule_ProvideFeedServiceFactory;
import la.blend.android.dagger.modules.LoggedInAPIModule_ProvideFriendsPopupPresenterFactory;
import la.blend.android.dagger.modules.LoggedInAPIModule_ProvideLoggedInUserFactory;
import la.blend.android.dagger.modules.LoggedInAPIModule_ProvideReactionCreationInteractorFactory;
import la.blend.android.dagger.modules.LoggedInAPIModule_StickerGenerationManagerFactory;
import la.blend.android.domain.cache.localpreference.PreferenceHelper;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.cache.roomdb.GeniesRoomDB;
import la.blend.android.domain.interactors.analytics.AnalyticsService;
import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.analytics.SendAnalyticsJobService;
import la.blend.android.domain.interactors.analytics.SendAnalyticsJobService_MembersInjector;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.domain.interactors.application.ConnectionReceiver;
import la.blend.android.domain.interactors.application.ConnectionReceiver_MembersInjector;
import la.blend.android.domain.interactors.application.FirebaseMessagingService;
import la.blend.android.domain.interactors.application.FirebaseMessagingService_MembersInjector;
import la.blend.android.domain.interactors.application.GeniesPushManager;
import la.blend.android.domain.interactors.application.GeniesPushManager_MembersInjector;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.domain.interactors.application.handshake.HandshakeService;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.login.LoginService;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;
import la.blend.android.domain.interactors.characterbuilder.APICharacterBuilderService;
import la.blend.android.domain.interactors.characterbuilder.AnimatorService;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.feed.APIFeedService;
import la.blend.android.domain.interactors.feed.DownloadService;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.feed.StickerGenerationManager;
import la.blend.android.domain.interactors.friends.FriendsService;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.interactors.reactioncreation.IReactionCreationInteractor;
import la.blend.android.models.analytics.AnalyticsEventModelDao;
import la.blend.android.models.appuser.IAppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.FeedActivity_MembersInjector;
import la.blend.android.ui.activities.mainfeed.FeedContract;
import la.blend.android.ui.activities.mainfeed.di.FeedComponent;
import la.blend.android.ui.activities.mainfeed.di.FeedModule;
import la.blend.android.ui.activities.mainfeed.di.FeedModule_ProvideFeedPresenterFactory;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupPresenter;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupView;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupView_MembersInjector;
import la.blend.android.ui.activities.welcome.OnboardingPopup;
import la.blend.android.ui.activities.welcome.OnboardingPopup_MembersInjector;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.activities.welcome.WelcomeActivity_MembersInjector;
import la.blend.android.ui.activities.welcome.WelcomeContract;
import la.blend.android.ui.activities.welcome.WelcomePresenter;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView;
import la.blend.android.ui.activities.welcome.character.CharacterBuilderView_MembersInjector;
import la.blend.android.ui.activities.welcome.character.CharacterViewContract;
import la.blend.android.ui.activities.welcome.di.WelcomeComponent;
import la.blend.android.ui.activities.welcome.di.WelcomeModule;
import la.blend.android.ui.activities.welcome.di.WelcomeModule_ProvideCharacterViewPresenterFactory;
import la.blend.android.ui.activities.welcome.di.WelcomeModule_ProvideMirageWelcomePresenterFactory;
import la.blend.android.ui.activities.welcome.di.WelcomeModule_ProvideWelcomePresenterFactory;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopup;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopup_MembersInjector;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity_MembersInjector;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeContract;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomePresenter;
import la.blend.android.ui.common.BaseActivity;
import la.blend.android.ui.waitlist.WaitlistContract;
import la.blend.android.ui.waitlist.WaitlistView;
import la.blend.android.ui.waitlist.WaitlistView_MembersInjector;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistContract;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView_MembersInjector;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each instance owns its own cached objects, so building two components yields two separate user
 * managers, databases and HTTP clients that share nothing.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Hands out a new LoggedInComponentBuilder on every get(); the same provider is also passed into
   * the user manager factory, so the user manager can build logged-in components itself.
   */
  private Provider<LoggedInComponent.Builder> loggedInComponentBuilderProvider;

  private Provider<WelcomeComponent.Builder> welcomeComponentBuilderProvider;

  /**
   * Not wrapped in DoubleCheck, so every get() calls the AppModule method again; the Genies
   * application, application context and asset manager providers behave the same way.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * DoubleCheck caches the result: the first get() calls the module with the Application, and
   * every later get() on this component returns that same helper.
   */
  private Provider<PreferenceHelper> providePreferenceHelperProvider;

  private Provider<IAppUserStorageHelper> provideUserStorageHelperProvider;

  /**
   * One client is cached here and shared by Retrofit, the Mirage waitlist service and the animator
   * service, so all three use the same OkHttpClient.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<LoginService> provideLoginServiceProvider;

  private Provider<MirageWaitlistService> provideMirageWaitlistServiceProvider;

  private Provider<GeniesApplication> provideGeniesApplicationProvider;

  private Provider<IUserManager> provideUserManagerProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<CountryListManager> provideCountryListmanagerProvider;

  private Provider<GeniesRoomDB> getGeniesRoomDBProvider;

  private Provider<ContactsDao> getContactsDaoProvider;

  private Provider<ContactsManager> provideContactsManagerProvider;

  private Provider<AnalyticsEventModelDao> getAnalyticsDaoProvider;

  private Provider<AnalyticsService> provideAnalyticsServiceProvider;

  private Provider<IAnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<FriendsService> provideFriendsServiceProvider;

  private Provider<IFriendsInteractor> provideFriendsInteractorProvider;

  private Provider<Gson> provideGsonProvider;

  private MembersInjector<GeniesApplication> geniesApplicationMembersInjector;

  private Provider<HandshakeService> provideHandshakeServiceProvider;

  private Provider<IHandshakeInteractor> provideHandshakeInteractorProvider;

  private MembersInjector<FirebaseMessagingService> firebaseMessagingServiceMembersInjector;

  private Provider<ConnectionManager> provideConnectionMangerProvider;

  private MembersInjector<ConnectionReceiver> connectionReceiverMembersInjector;

  private MembersInjector<GeniesPushManager> geniesPushManagerMembersInjector;

  private MembersInjector<SendAnalyticsJobService> sendAnalyticsJobServiceMembersInjector;

  private Provider<AssetManager> provideAssetManagerProvider;

  private Provider<DownloadService> provideDownloadServiceProvider;

  private Provider<APICharacterBuilderService> provideApiCharacterBuilderServiceProvider;

  private Provider<APKExpansionManager> provideAPKExtensionManagerProvider;

  private Provider<AnimatorService> provideAnimatorServiceProvider;

  private Provider<ICharacterBuilderInteractor> provideCharacterBuilderInteractorProvider;

  private Provider<LoginPopupPresenter> provideLoginPopupPresenterProvider;

  /**
   * Unscoped: every WaitlistView injection, from either the welcome or the feed component, gets
   * the result of a fresh module call.
   */
  private Provider<WaitlistContract.Presenter> provideWaitlistPresenterProvider;

  private Provider<IMirageWaitlistInteractor> provideMirageWaitlistInteractorProvider;

  /**
   * Also unscoped, so each MirageWaitlistView injection calls the module again, though the
   * handshake, user manager and Mirage interactor it receives are the cached ones.
   */
  private Provider<MirageWaitlistContract.Presenter> provideMirageWailitstContractProvider;

  /**
   * Private, so a component can only come from Builder.build(), which has already filled every
   * module field that initialize reads.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the providers in dependency order. Each factory captures the provider objects passed
   * to it at that moment, so a field used as an argument must be assigned on an earlier line or
   * the factory would hold null. Nothing is built here; objects are made lazily on the first
   * get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // An anonymous Factory rather than a cached one, so each logged-in component starts from an
    // empty builder with no module set.
    this.loggedInComponentBuilderProvider = new Factory<LoggedInComponent.Builder>() {
      @Override
      public LoggedInComponent.Builder get() {
        return new LoggedInComponentBuilder();
      }
    };

    this.welcomeComponentBuilderProvider = new Factory<WelcomeComponent.Builder>() {
      @Override
      public WelcomeComponent.Builder get() {
        return new WelcomeComponentBuilder();
      }
    };

    this.provideApplicationProvider = AppModule_ProvideApplicationFactory.create(builder.appModule);

    // Needs provideApplicationProvider from the line above; the user storage helper on the next
    // line in turn reads this provider, so the three lines must keep this order.
    this.providePreferenceHelperProvider = DoubleCheck.provider(LocalStorageModule_ProvidePreferenceHelperFactory.create(builder.localStorageModule, provideApplicationProvider));

    this.provideUserStorageHelperProvider = DoubleCheck.provider(LocalStorageModule_ProvideUserStorageHelperFactory.create(builder.localStorageModule, providePreferenceHelperProvider));

    this.provideOkHttpClientProvider = DoubleCheck.provider(APIModule_ProvideOkHttpClientFactory.create(builder.aPIModule, provideApplicationProvider));

    // Retrofit is cached and built on the shared OkHttpClient; the login, friends, handshake and
    // character builder services and the logged-in feed service all come from this one instance.
    this.provideRetrofitProvider = DoubleCheck.provider(APIModule_ProvideRetrofitFactory.create(builder.aPIModule, provideOkHttpClientProvider));

    this.provideLoginServiceProvider = DoubleCheck.provider(APIModule_ProvideLoginServiceFactory.create(builder.aPIModule, provideRetrofitProvider));

    // Takes both the client and the Application provider, unlike the login service, which only
    // needs Retrofit.
    this.provideMirageWaitlistServiceProvider = DoubleCheck.provider(APIModule_ProvideMirageWaitlistServiceFactory.create(builder.aPIModule, provideOkHttpClientProvider, provideApplicationProvider));

    this.provideGeniesApplicationProvider = AppModule_ProvideGeniesApplicationFactory.create(builder.appModule);

    // Example of a first request on a fresh component: provideUserManagerProvider.get() builds
    // PreferenceHelper, IAppUserStorageHelper, OkHttpClient, Retrofit, LoginService and
    // MirageWaitlistService once each, then caches the manager; later calls return it without
    // touching those providers again.
    this.provideUserManagerProvider = DoubleCheck.provider(DataModule_ProvideUserManagerFactory.create(builder.dataModule, provideUserStorageHelperProvider, provideLoginServiceProvider, provideMirageWaitlistServiceProvider, loggedInComponentBuilderProvider, provideGeniesApplicationProvider));

    this.provideApplicationContextProvider = AppModule_ProvideApplicationContextFactory.create(builder.appModule);

    // Reads the application context, which is provided anew on each call, but the country list
    // manager itself is cached.
    this.provideCountryListmanagerProvider = DoubleCheck.provider(AppModule_ProvideCountryListmanagerFactory.create(builder.appModule, provideApplicationContextProvider));

    // One database per component; both DAO providers below read from this provider, so contacts
    // and analytics DAOs come from the same database.
    this.getGeniesRoomDBProvider = DoubleCheck.provider(DBModule_GetGeniesRoomDBFactory.create(builder.dBModule, provideApplicationProvider));

    this.getContactsDaoProvider = DoubleCheck.provider(DBModule_GetContactsDaoFactory.create(builder.dBModule, getGeniesRoomDBProvider));

    // Depends on the user manager, so it must follow the user manager line; a first get() may
    // build the database, the contacts DAO and the whole user manager chain.
    this.provideContactsManagerProvider = DoubleCheck.provider(AppModule_ProvideContactsManagerFactory.create(builder.appModule, provideApplicationContextProvider, provideCountryListmanagerProvider, getContactsDaoProvider, provideUserManagerProvider));

    this.getAnalyticsDaoProvider = DoubleCheck.provider(DBModule_GetAnalyticsDaoFactory.create(builder.dBModule, getGeniesRoomDBProvider));

    this.provideAnalyticsServiceProvider = DoubleCheck.provider(APIModule_ProvideAnalyticsServiceFactory.create(builder.aPIModule, provideApplicationProvider));

    // The analytics manager combines the analytics DAO, user manager, analytics service and Genies
    // application; it is shared by the application object, SendAnalyticsJobService and the feed
    // presenter.
    this.provideAnalyticsManagerProvider = DoubleCheck.provider(DataModule_ProvideAnalyticsManagerFactory.create(builder.dataModule, getAnalyticsDaoProvider, provideUserManagerProvider, provideAnalyticsServiceProvider, provideGeniesApplicationProvider));

    this.provideFriendsServiceProvider = DoubleCheck.provider(APIModule_ProvideFriendsServiceFactory.create(builder.aPIModule, provideRetrofitProvider));

    // The friends interactor reuses the cached contacts DAO and contacts manager, so it sees the
    // same data as the contacts manager.
    this.provideFriendsInteractorProvider = DoubleCheck.provider(AppModule_ProvideFriendsInteractorFactory.create(builder.appModule, provideContactsManagerProvider, provideUserStorageHelperProvider, provideFriendsServiceProvider, getContactsDaoProvider));

    this.provideGsonProvider = DoubleCheck.provider(DataModule_ProvideGsonFactory.create(builder.dataModule));

    // The application injector needs user manager, contacts manager, analytics manager, friends
    // interactor and Gson, so all five providers must exist before this line.
    this.geniesApplicationMembersInjector = GeniesApplication_MembersInjector.create(provideUserManagerProvider, provideContactsManagerProvider, provideAnalyticsManagerProvider, provideFriendsInteractorProvider, provideGsonProvider);

    this.provideHandshakeServiceProvider = DoubleCheck.provider(APIModule_ProvideHandshakeServiceFactory.create(builder.aPIModule, provideRetrofitProvider));

    // The handshake interactor is cached and is reused by the messaging service, the character
    // builder interactor, the login popup presenter, both waitlist presenters and the welcome and
    // feed presenters.
    this.provideHandshakeInteractorProvider = DoubleCheck.provider(DataModule_ProvideHandshakeInteractorFactory.create(builder.dataModule, provideUserStorageHelperProvider, provideHandshakeServiceProvider, provideUserManagerProvider));

    this.firebaseMessagingServiceMembersInjector = FirebaseMessagingService_MembersInjector.create(provideUserStorageHelperProvider, provideHandshakeInteractorProvider);

    // Built without other dependencies; the same ConnectionManager goes to ConnectionReceiver and
    // to the feed presenter.
    this.provideConnectionMangerProvider = DoubleCheck.provider(DataModule_ProvideConnectionMangerFactory.create(builder.dataModule));

    this.connectionReceiverMembersInjector = ConnectionReceiver_MembersInjector.create(provideConnectionMangerProvider);

    // GeniesPushManager only receives the contacts DAO, which comes from the shared database.
    this.geniesPushManagerMembersInjector = GeniesPushManager_MembersInjector.create(getContactsDaoProvider);

    this.sendAnalyticsJobServiceMembersInjector = SendAnalyticsJobService_MembersInjector.create(provideAnalyticsManagerProvider);

    this.provideAssetManagerProvider = AppModule_ProvideAssetManagerFactory.create(builder.appModule);

    this.provideDownloadServiceProvider = DoubleCheck.provider(APIModule_ProvideDownloadServiceFactory.create(builder.aPIModule, provideApplicationProvider));

    this.provideApiCharacterBuilderServiceProvider = DoubleCheck.provider(DataModule_ProvideApiCharacterBuilderServiceFactory.create(builder.dataModule, provideRetrofitProvider));

    this.provideAPKExtensionManagerProvider = DoubleCheck.provider(AppModule_ProvideAPKExtensionManagerFactory.create(builder.appModule));

    this.provideAnimatorServiceProvider = DoubleCheck.provider(APIModule_ProvideAnimatorServiceFactory.create(builder.aPIModule, provideOkHttpClientProvider, provideApplicationProvider));

    // Takes seven providers, all assigned on earlier lines; the asset manager among them is
    // unscoped, so it is fetched from the module each time the interactor is first built.
    this.provideCharacterBuilderInteractorProvider = DoubleCheck.provider(DataModule_ProvideCharacterBuilderInteractorFactory.create(builder.dataModule, provideApiCharacterBuilderServiceProvider, provideAssetManagerProvider, provideGsonProvider, provideAPKExtensionManagerProvider, provideAnimatorServiceProvider, provideHandshakeInteractorProvider, provideUserManagerProvider));

    // Cached, so LoginPopup and OnboardingPopup in the welcome component and LoginPopup in the
    // feed component all receive one shared presenter.
    this.provideLoginPopupPresenterProvider = DoubleCheck.provider(DataModule_ProvideLoginPopupPresenterFactory.create(builder.dataModule, provideUserManagerProvider, provideContactsManagerProvider, provideHandshakeInteractorProvider));

    this.provideWaitlistPresenterProvider = DataModule_ProvideWaitlistPresenterFactory.create(builder.dataModule, provideHandshakeInteractorProvider);

    // Reuses the cached Mirage waitlist service, user manager and download service; it is shared
    // by the Mirage waitlist presenter and the Mirage welcome presenter.
    this.provideMirageWaitlistInteractorProvider = DoubleCheck.provider(DataModule_ProvideMirageWaitlistInteractorFactory.create(builder.dataModule, provideMirageWaitlistServiceProvider, provideUserManagerProvider, provideDownloadServiceProvider));

    // Last assignment because it reads the Mirage waitlist interactor provider set on the line
    // before.
    this.provideMirageWailitstContractProvider = DataModule_ProvideMirageWailitstContractFactory.create(builder.dataModule, provideHandshakeInteractorProvider, provideUserManagerProvider, provideMirageWaitlistInteractorProvider);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // The no-op injector leaves the activity unchanged, so this call has no effect on it.
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void inject(GeniesApplication geniesApplication) {
    // The injector reads each provider during this call, so the first call builds the cached user
    // manager, contacts manager, analytics manager and friends interactor if they do not exist
    // yet.
    geniesApplicationMembersInjector.injectMembers(geniesApplication);
  }

  @Override
  public void inject(FirebaseMessagingService firebaseMessagingService) {
    // Gives the messaging service the storage helper and handshake interactor from the cached
    // providers.
    firebaseMessagingServiceMembersInjector.injectMembers(firebaseMessagingService);
  }

  @Override
  public void inject(ConnectionReceiver connectionReceiver) {
    connectionReceiverMembersInjector.injectMembers(connectionReceiver);
  }

  @Override
  public void inject(LoginPopupPresenter loginPopupPresenter) {
    // Also a no-op: the presenter receives nothing through this method.
    MembersInjectors.<LoginPopupPresenter>noOp().injectMembers(loginPopupPresenter);
  }

  @Override
  public void inject(GeniesPushManager geniesPushManager) {
    geniesPushManagerMembersInjector.injectMembers(geniesPushManager);
  }

  @Override
  public void inject(SendAnalyticsJobService sendAnalyticsJobService) {
    sendAnalyticsJobServiceMembersInjector.injectMembers(sendAnalyticsJobService);
  }

  @Override
  public LoggedInComponent.Builder loggedInComponentBuilder() {
    // Returns a fresh builder on each call; the caller must set loggedInModule before build(), or
    // build() throws.
    return loggedInComponentBuilderProvider.get();
  }

  @Override
  public WelcomeComponent.Builder welcomeComponentBuilder() {
    // Same pattern as the logged-in builder: fresh each call, and welcomeModule must be set before
    // build().
    return welcomeComponentBuilderProvider.get();
  }

  /**
   * Collects the module instances; appModule is required and every other module falls back to a
   * default instance when left unset.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private APIModule aPIModule;

    private DBModule dBModule;

    private LocalStorageModule localStorageModule;

    private Builder() {
    }

    /**
     * Example: builder().appModule(m).build() creates new LocalStorageModule, APIModule,
     * DataModule and DBModule instances; builder().build() throws IllegalStateException with
     * AppModule's canonical name followed by " must be set". Defaults are stored in this builder,
     * so a second build() reuses them but still returns a separate component.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (localStorageModule == null) {
        this.localStorageModule = new LocalStorageModule();
      }
      if (aPIModule == null) {
        this.aPIModule = new APIModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (dBModule == null) {
        this.dBModule = new DBModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull rejects null right here, so a missing module shows up at the setter rather
      // than later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder aPIModule(APIModule aPIModule) {
      this.aPIModule = Preconditions.checkNotNull(aPIModule);
      return this;
    }

    public Builder dBModule(DBModule dBModule) {
      this.dBModule = Preconditions.checkNotNull(dBModule);
      return this;
    }

    public Builder localStorageModule(LocalStorageModule localStorageModule) {
      this.localStorageModule = Preconditions.checkNotNull(localStorageModule);
      return this;
    }

    /**
     * The module is null-checked and then dropped: the builder has no field for it and nothing in
     * the component reads it, so passing it changes nothing.
     */
    @Deprecated
    public Builder applicationSubcomponentsModule(ApplicationSubcomponentsModule applicationSubcomponentsModule) {
      Preconditions.checkNotNull(applicationSubcomponentsModule);
      return this;
    }
  }

  /**
   * An inner class, so each builder and the component it builds are tied to the outer component
   * that created it and read that component's providers.
   */
  private final class LoggedInComponentBuilder implements LoggedInComponent.Builder {
    private LoggedInAPIModule loggedInAPIModule;

    @Override
    public LoggedInComponent build() {
      // No default exists for LoggedInAPIModule, so build() fails until loggedInModule has been
      // called.
      if (loggedInAPIModule == null) {
        throw new IllegalStateException(LoggedInAPIModule.class.getCanonicalName() + " must be set");
      }
      return new LoggedInComponentImpl(this);
    }

    /**
     * Returns the concrete builder type, which still satisfies the interface's return type, so
     * calls can be chained.
     */
    @Override
    public LoggedInComponentBuilder loggedInModule(LoggedInAPIModule loggedInAPIModule) {
      this.loggedInAPIModule = Preconditions.checkNotNull(loggedInAPIModule);
      return this;
    }
  }

  private final class WelcomeComponentBuilder implements WelcomeComponent.Builder {
    private WelcomeModule welcomeModule;

    @Override
    public WelcomeComponent build() {
      // Like the logged-in builder, there is no default module; a missing WelcomeModule ends in
      // IllegalStateException.
      if (welcomeModule == null) {
        throw new IllegalStateException(WelcomeModule.class.getCanonicalName() + " must be set");
      }
      return new WelcomeComponentImpl(this);
    }

    @Override
    public WelcomeComponentBuilder welcomeModule(WelcomeModule welcomeModule) {
      this.welcomeModule = Preconditions.checkNotNull(welcomeModule);
      return this;
    }
  }

  /**
   * Its presenter providers are cached per instance, so each new WelcomeComponent yields new
   * welcome, Mirage welcome and character view presenters, while the outer objects they depend on
   * stay shared.
   */
  private final class WelcomeComponentImpl implements WelcomeComponent {
    private Provider<WelcomeContract.Presenter> provideWelcomePresenterProvider;

    private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

    private Provider<MirageWelcomeContract.Presenter> provideMirageWelcomePresenterProvider;

    private MembersInjector<MirageWelcomeActivity> mirageWelcomeActivityMembersInjector;

    private MembersInjector<LoginPopup> loginPopupMembersInjector;

    private Provider<CharacterViewContract.ICharacterViewPresenter> provideCharacterViewPresenterProvider;

    private MembersInjector<CharacterBuilderView> characterBuilderViewMembersInjector;

    private MembersInjector<WaitlistView> waitlistViewMembersInjector;

    private MembersInjector<OnboardingPopup> onboardingPopupMembersInjector;

    private MembersInjector<MirageWaitlistView> mirageWaitlistViewMembersInjector;

    private WelcomeComponentImpl(WelcomeComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WelcomeComponentBuilder builder) {
      // Unqualified names such as provideUserManagerProvider resolve to the outer component's
      // fields; DaggerApplicationComponent.this.provideGsonProvider names an outer field
      // explicitly, so both forms reach the same application-level providers.
      this.provideWelcomePresenterProvider = DoubleCheck.provider(WelcomeModule_ProvideWelcomePresenterFactory.create(builder.welcomeModule, provideUserManagerProvider, provideCharacterBuilderInteractorProvider, DaggerApplicationComponent.this.provideGsonProvider, provideAPKExtensionManagerProvider, provideHandshakeInteractorProvider, provideContactsManagerProvider, provideFriendsInteractorProvider));

      this.welcomeActivityMembersInjector = WelcomeActivity_MembersInjector.create(provideWelcomePresenterProvider);

      // Takes the same seven providers as the welcome presenter plus the Mirage waitlist
      // interactor.
      this.provideMirageWelcomePresenterProvider = DoubleCheck.provider(WelcomeModule_ProvideMirageWelcomePresenterFactory.create(builder.welcomeModule, provideUserManagerProvider, provideCharacterBuilderInteractorProvider, DaggerApplicationComponent.this.provideGsonProvider, provideAPKExtensionManagerProvider, provideHandshakeInteractorProvider, provideContactsManagerProvider, provideFriendsInteractorProvider, provideMirageWaitlistInteractorProvider));

      this.mirageWelcomeActivityMembersInjector = MirageWelcomeActivity_MembersInjector.create(provideMirageWelcomePresenterProvider);

      // Uses the outer cached LoginPopupPresenter, the same instance given to OnboardingPopup
      // below.
      this.loginPopupMembersInjector = LoginPopup_MembersInjector.create(provideLoginPopupPresenterProvider);

      // The character view presenter is cached per welcome component and needs only the user
      // manager, character builder interactor and APK expansion manager.
      this.provideCharacterViewPresenterProvider = DoubleCheck.provider(WelcomeModule_ProvideCharacterViewPresenterFactory.create(builder.welcomeModule, provideUserManagerProvider, provideCharacterBuilderInteractorProvider, provideAPKExtensionManagerProvider));

      this.characterBuilderViewMembersInjector = CharacterBuilderView_MembersInjector.create(provideCharacterViewPresenterProvider);

      // Reads the outer unscoped waitlist presenter provider, so each injection yields a presenter
      // from a new module call.
      this.waitlistViewMembersInjector = WaitlistView_MembersInjector.create(provideWaitlistPresenterProvider);

      this.onboardingPopupMembersInjector = OnboardingPopup_MembersInjector.create(provideLoginPopupPresenterProvider);

      this.mirageWaitlistViewMembersInjector = MirageWaitlistView_MembersInjector.create(provideMirageWailitstContractProvider);
    }

    @Override
    public void inject(WelcomeActivity welcomeActivity) {
      // The activity receives the presenter cached in this component, so repeated injections on
      // the same component give the same presenter.
      welcomeActivityMembersInjector.injectMembers(welcomeActivity);
    }

    @Override
    public void inject(MirageWelcomeActivity mirageWelcomeActivity) {
      mirageWelcomeActivityMembersInjector.injectMembers(mirageWelcomeActivity);
    }

    @Override
    public void inject(LoginPopup loginPopup) {
      // The popup receives the application-wide cached LoginPopupPresenter, not one owned by this
      // component.
      loginPopupMembersInjector.injectMembers(loginPopup);
    }

    @Override
    public void inject(CharacterBuilderView characterBuilderView) {
      characterBuilderViewMembersInjector.injectMembers(characterBuilderView);
    }

    @Override
    public void inject(WaitlistView waitlistView) {
      waitlistViewMembersInjector.injectMembers(waitlistView);
    }

    @Override
    public void inject(OnboardingPopup onboardingPopup) {
      onboardingPopupMembersInjector.injectMembers(onboardingPopup);
    }

    @Override
    public void inject(MirageWaitlistView mirageWaitlistView) {
      // Each call goes through the unscoped Mirage waitlist presenter provider, so separate views
      // get separate presenters.
      mirageWaitlistViewMembersInjector.injectMembers(mirageWaitlistView);
    }
  }

  /**
   * Holds the objects of one logged-in session: every provider set here except the feed builder is
   * cached per instance, so a new LoggedInComponent yields a new logged-in user, feed service and
   * interactors, while Retrofit, Gson and the other outer objects are reused.
   */
  private final class LoggedInComponentImpl implements LoggedInComponent {
    private Provider<IAppUser> provideLoggedInUserProvider;

    private Provider<FeedComponent.Builder> feedComponentBuilderProvider;

    private Provider<APIFeedService> provideFeedServiceProvider;

    private Provider<StickerGenerationManager> stickerGenerationManagerProvider;

    private Provider<IFeedInteractor> provideFeedInteractorProvider;

    private Provider<IReactionCreationInteractor> provideReactionCreationInteractorProvider;

    private Provider<FriendsPopupPresenter> provideFriendsPopupPresenterProvider;

    private LoggedInComponentImpl(LoggedInComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LoggedInComponentBuilder builder) {
      // The logged-in user comes only from the module passed to the builder, with no other
      // dependencies.
      this.provideLoggedInUserProvider = DoubleCheck.provider(LoggedInAPIModule_ProvideLoggedInUserFactory.create(builder.loggedInAPIModule));

      // Unscoped Factory, so each call to feedBuilder() returns an empty FeedComponentBuilder.
      this.feedComponentBuilderProvider = new Factory<FeedComponent.Builder>() {
        @Override
        public FeedComponent.Builder get() {
          return new FeedComponentBuilder();
        }
      };

      // A new feed service per logged-in component, built on the outer shared Retrofit.
      this.provideFeedServiceProvider = DoubleCheck.provider(LoggedInAPIModule_ProvideFeedServiceFactory.create(builder.loggedInAPIModule, DaggerApplicationComponent.this.provideRetrofitProvider));

      this.stickerGenerationManagerProvider = DoubleCheck.provider(LoggedInAPIModule_StickerGenerationManagerFactory.create(builder.loggedInAPIModule));

      // Reads stickerGenerationManagerProvider, which must therefore be assigned on the line
      // above; the other arguments are the outer Gson, asset manager, storage helper and download
      // service.
      this.provideFeedInteractorProvider = DoubleCheck.provider(LoggedInAPIModule_ProvideFeedInteractorFactory.create(builder.loggedInAPIModule, provideFeedServiceProvider, DaggerApplicationComponent.this.provideGsonProvider, DaggerApplicationComponent.this.provideAssetManagerProvider, DaggerApplicationComponent.this.provideUserStorageHelperProvider, stickerGenerationManagerProvider, DaggerApplicationComponent.this.provideDownloadServiceProvider));

      this.provideReactionCreationInteractorProvider = DoubleCheck.provider(LoggedInAPIModule_ProvideReactionCreationInteractorFactory.create(builder.loggedInAPIModule, DaggerApplicationComponent.this.provideGsonProvider, DaggerApplicationComponent.this.provideAssetManagerProvider));

      // The friends popup presenter is cached per logged-in component but built from the outer
      // friends interactor and user manager.
      this.provideFriendsPopupPresenterProvider = DoubleCheck.provider(LoggedInAPIModule_ProvideFriendsPopupPresenterFactory.create(builder.loggedInAPIModule, DaggerApplicationComponent.this.provideFriendsInteractorProvider, DaggerApplicationComponent.this.provideUserManagerProvider));
    }

    @Override
    public IAppUser getLoggedInUser() {
      // Returns the same IAppUser for every call on this component, because its provider is
      // cached.
      return provideLoggedInUserProvider.get();
    }

    @Override
    public void inject(WelcomePresenter welcomePresenter) {
      // No-op: both presenter inject methods here leave their argument unchanged.
      MembersInjectors.<WelcomePresenter>noOp().injectMembers(welcomePresenter);
    }

    @Override
    public void inject(MirageWelcomePresenter mirageWelcomePresenter) {
      MembersInjectors.<MirageWelcomePresenter>noOp().injectMembers(mirageWelcomePresenter);
    }

    @Override
    public FeedComponent.Builder feedBuilder() {
      // Returns a fresh builder each call; feedModule must be set before build().
      return feedComponentBuilderProvider.get();
    }

    /**
     * Nested in the logged-in component, so each feed component it builds can read both the
     * logged-in and the application-level providers.
     */
    private final class FeedComponentBuilder implements FeedComponent.Builder {
      private FeedModule feedModule;

      @Override
      public FeedComponent build() {
        // FeedModule has no default; build() throws until feedModule() has been called.
        if (feedModule == null) {
          throw new IllegalStateException(FeedModule.class.getCanonicalName() + " must be set");
        }
        return new FeedComponentImpl(this);
      }

      @Override
      public FeedComponentBuilder feedModule(FeedModule feedModule) {
        this.feedModule = Preconditions.checkNotNull(feedModule);
        return this;
      }
    }

    /**
     * Per-feed component whose only cached provider is the feed presenter; all other objects come
     * from the two enclosing components.
     */
    private final class FeedComponentImpl implements FeedComponent {
      private Provider<FeedContract.Presenter> provideFeedPresenterProvider;

      private MembersInjector<FeedActivity> feedActivityMembersInjector;

      private MembersInjector<LoginPopup> loginPopupMembersInjector;

      private MembersInjector<FriendsPopupView> friendsPopupViewMembersInjector;

      private MembersInjector<WaitlistView> waitlistViewMembersInjector;

      private MembersInjector<MirageWaitlistView> mirageWaitlistViewMembersInjector;

      private FeedComponentImpl(FeedComponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final FeedComponentBuilder builder) {
        // The feed presenter mixes the logged-in feed and reaction interactors with eight
        // application-level providers; it is cached per feed component, so FeedActivity and
        // getFeedActionListener share it.
        this.provideFeedPresenterProvider = DoubleCheck.provider(FeedModule_ProvideFeedPresenterFactory.create(builder.feedModule, provideFeedInteractorProvider, DaggerApplicationComponent.this.provideGsonProvider, provideReactionCreationInteractorProvider, DaggerApplicationComponent.this.provideHandshakeInteractorProvider, DaggerApplicationComponent.this.provideFriendsInteractorProvider, DaggerApplicationComponent.this.provideCharacterBuilderInteractorProvider, DaggerApplicationComponent.this.provideUserManagerProvider, DaggerApplicationComponent.this.provideConnectionMangerProvider, DaggerApplicationComponent.this.provideAnalyticsManagerProvider));

        this.feedActivityMembersInjector = FeedActivity_MembersInjector.create(provideFeedPresenterProvider);

        // A separate injector from the welcome component's, but it reads the same outer cached
        // LoginPopupPresenter, so both paths give the same presenter.
        this.loginPopupMembersInjector = LoginPopup_MembersInjector.create(DaggerApplicationComponent.this.provideLoginPopupPresenterProvider);

        // Uses the enclosing logged-in component's cached friends popup presenter, so every feed
        // component under one session shares it.
        this.friendsPopupViewMembersInjector = FriendsPopupView_MembersInjector.create(provideFriendsPopupPresenterProvider);

        // The waitlist and Mirage waitlist injectors here read the same unscoped outer providers
        // as the welcome component does.
        this.waitlistViewMembersInjector = WaitlistView_MembersInjector.create(DaggerApplicationComponent.this.provideWaitlistPresenterProvider);

        this.mirageWaitlistViewMembersInjector = MirageWaitlistView_MembersInjector.create(DaggerApplicationComponent.this.provideMirageWailitstContractProvider);
      }

      @Override
      public void inject(FeedActivity feedActivity) {
        feedActivityMembersInjector.injectMembers(feedActivity);
      }

      @Override
      public void inject(LoginPopup loginPopup) {
        loginPopupMembersInjector.injectMembers(loginPopup);
      }

      @Override
      public void inject(FriendsPopupView friendsPopupView) {
        friendsPopupViewMembersInjector.injectMembers(friendsPopupView);
      }

      @Override
      public void inject(WaitlistView waitlistView) {
        waitlistViewMembersInjector.injectMembers(waitlistView);
      }

      @Override
      public void inject(MirageWaitlistView mirageWaitlistView) {
        mirageWaitlistViewMembersInjector.injectMembers(mirageWaitlistView);
      }

      @Override
      public IFeedInteractor getInteractor() {
        // Returns the logged-in component's cached interactor, so every feed component built from
        // the same logged-in component gets the same object.
        return LoggedInComponentImpl.this.provideFeedInteractorProvider.get();
      }

      @Override
      public FeedContract.Presenter getFeedActionListener() {
        // Returns the presenter cached in this feed component, the same one FeedActivity received
        // through inject.
        return provideFeedPresenterProvider.get();
      }
    }
  }
}
