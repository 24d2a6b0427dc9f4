/*
 * Builds and holds the app's shared dependency graph. A Builder collects six modules, and build()
 * checks them before calling the private constructor. initialize() then chains Dagger providers:
 * Gson feeds the converter factory, which feeds the Retrofit builder, then Retrofit, then
 * ApiHelper; the other helpers stand alone. Each provider is wrapped in DoubleCheck, so every
 * getter and inject method receives the same lazily created instance. The inject methods pass
 * those instances into objects created elsewhere, such as activities, presenters, interceptors and
 * the messaging service.
 */
package com.dravofen.streetvoice.modules;

import android.content.Context;

import com.google.gson.Gson;
import com.dravofen.streetvoice.modules.api.ApiHelper;
import com.dravofen.streetvoice.modules.api.ApiModule;
import com.dravofen.streetvoice.modules.api.ApiModule_ProvideApiFactory;
import com.dravofen.streetvoice.modules.api.RetrofitModule;
import com.dravofen.streetvoice.modules.api.RetrofitModule_ProvideConverterFactoryFactory;
import com.dravofen.streetvoice.modules.api.RetrofitModule_ProvideGson$app_releaseFactory;
import com.dravofen.streetvoice.modules.api.RetrofitModule_ProvideRetrofitBuilderFactory;
import com.dravofen.streetvoice.modules.api.RetrofitModule_ProvideRetrofitFactory;
import com.dravofen.streetvoice.modules.api.interceptors.ConnectionInterceptor;
import com.dravofen.streetvoice.modules.api.interceptors.ConnectionInterceptor_MembersInjector;
import com.dravofen.streetvoice.modules.api.interceptors.ResponseInterceptor;
import com.dravofen.streetvoice.modules.api.interceptors.ResponseInterceptor_MembersInjector;
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator;
import com.dravofen.streetvoice.modules.api.interceptors.TokenAuthenticator_MembersInjector;
import com.dravofen.streetvoice.modules.location.LocationHelper;
import com.dravofen.streetvoice.modules.location.LocationHelper_MembersInjector;
import com.dravofen.streetvoice.modules.location.LocationModule;
import com.dravofen.streetvoice.modules.location.LocationModule_ProvideLocationFactory;
import com.dravofen.streetvoice.modules.preferences.PreferencesHelper;
import com.dravofen.streetvoice.modules.preferences.PreferencesModule;
import com.dravofen.streetvoice.modules.preferences.PreferencesModule_ProvidePreferences$app_releaseFactory;
import com.dravofen.streetvoice.modules.push.AppFirebaseMessageService;
import com.dravofen.streetvoice.modules.push.AppFirebaseMessageService_MembersInjector;
import com.dravofen.streetvoice.modules.resources.ResourcesHelper;
import com.dravofen.streetvoice.modules.resources.ResourcesModule;
import com.dravofen.streetvoice.modules.resources.ResourcesModule_ProvideResourceHelperFactory;
import com.dravofen.streetvoice.screens.MainActivity;
import com.dravofen.streetvoice.screens.MainActivity_MembersInjector;
import com.dravofen.streetvoice.screens.SplashActivity;
import com.dravofen.streetvoice.screens.SplashActivity_MembersInjector;
import com.dravofen.streetvoice.screens.add.MapsActivity;
import com.dravofen.streetvoice.screens.add.MapsActivity_MembersInjector;
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter;
import com.dravofen.streetvoice.screens.base.presenter.BasePresenter_MembersInjector;
import com.dravofen.streetvoice.screens.base.ui.view.BaseView;
import com.dravofen.streetvoice.screens.chat.ChatConnection;
import com.dravofen.streetvoice.screens.chat.ChatConnection_Factory;
import com.dravofen.streetvoice.screens.chat.presenters.MessagesPresenter;
import com.dravofen.streetvoice.screens.chat.presenters.MessagesPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Head of the API chain. The Gson it caches is consumed only by the converter factory provider,
   * never handed out directly.
   */
  private Provider<Gson> provideGson$app_releaseProvider;

  private Provider<Converter.Factory> provideConverterFactoryProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  /**
   * Retrofit instance built from the cached builder. ApiHelper is created from it, so all API
   * access shares one Retrofit.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiHelper> provideApiProvider;

  private Provider<ResourcesHelper> provideResourceHelperProvider;

  private Provider<PreferencesHelper> providePreferences$app_releaseProvider;

  /**
   * Context comes from the AppModule that build() requires, and is shared by presenters and the
   * connection interceptor.
   */
  private Provider<Context> provideContextProvider;

  private Provider<LocationHelper> provideLocationProvider;

  /**
   * Created with no module. Because it is cached, MessagesPresenter and AppFirebaseMessageService
   * receive the same ChatConnection object.
   */
  private Provider<ChatConnection> chatConnectionProvider;

  /**
   * Reached only through Builder.build(), which has already filled or rejected every module, so
   * initialize() never sees a null module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is constructed here; each factory is only wrapped, and the real object is made on the
   * first get(). The order matters because each provider takes the one assigned just before it,
   * and a later assignment would pass null. For example, the first getApi() creates Gson, the
   * converter factory, the Retrofit builder, Retrofit and then ApiHelper, and a second getApi()
   * returns that same ApiHelper.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideGson$app_releaseProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideGson$app_releaseFactory.create(builder.retrofitModule));

    this.provideConverterFactoryProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideConverterFactoryFactory.create(
                builder.retrofitModule, provideGson$app_releaseProvider));

    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitBuilderFactory.create(
                builder.retrofitModule, provideConverterFactoryProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitFactory.create(
                builder.retrofitModule, provideRetrofitBuilderProvider));

    this.provideApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiFactory.create(builder.apiModule, provideRetrofitProvider));

    // The remaining providers depend only on their modules or on nothing, so their order among
    // themselves is free.
    this.provideResourceHelperProvider =
        DoubleCheck.provider(
            ResourcesModule_ProvideResourceHelperFactory.create(builder.resourcesModule));

    this.providePreferences$app_releaseProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvidePreferences$app_releaseFactory.create(
                builder.preferencesModule));

    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideLocationProvider =
        DoubleCheck.provider(LocationModule_ProvideLocationFactory.create(builder.locationModule));

    this.chatConnectionProvider = DoubleCheck.provider(ChatConnection_Factory.create());
  }

  @Override
  public ApiHelper getApi() {
    // The first call on any thread triggers the whole Retrofit chain. DoubleCheck guards creation,
    // so concurrent first calls still yield one instance.
    return provideApiProvider.get();
  }

  /**
   * Like the other setters except setLocation, the argument is ignored, so the matching getter
   * keeps returning the cached provider instance.
   */
  @Override
  public void setApi(ApiHelper apiHelper) {
    // This is a stub method.
  }

  @Override
  public ResourcesHelper getResources() {
    return provideResourceHelperProvider.get();
  }

  @Override
  public void setResources(ResourcesHelper resourcesHelper) {
    // This is a stub method.
  }

  @Override
  public PreferencesHelper getPreferences() {
    return providePreferences$app_releaseProvider.get();
  }

  @Override
  public void setPreferences(PreferencesHelper preferencesHelper) {
    // This is a stub method.
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public void setContext(Context context) {
    // This is a stub method.
  }

  @Override
  public LocationHelper getLocation() {
    return provideLocationProvider.get();
  }

  /**
   * This does not replace the cached LocationHelper. It only fills preferences into the passed
   * instance, exactly as inject(LocationHelper) does.
   */
  @Override
  public void setLocation(LocationHelper locationHelper) {
    injectLocationHelper(locationHelper);
  }

  /**
   * Each public inject method forwards to a private injectX method that pulls cached instances
   * from the providers and sets them through the matching MembersInjector helpers.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Matches only BasePresenter<BaseView>. MessagesPresenter has its own overload, which also sets
   * the chat connection.
   */
  @Override
  public void inject(BasePresenter<BaseView> presenter) {
    injectBasePresenter(presenter);
  }

  @Override
  public void inject(TokenAuthenticator tokenAuthenticator) {
    injectTokenAuthenticator(tokenAuthenticator);
  }

  @Override
  public void inject(ResponseInterceptor responseInterceptor) {
    injectResponseInterceptor(responseInterceptor);
  }

  @Override
  public void inject(ConnectionInterceptor connectionInterceptor) {
    injectConnectionInterceptor(connectionInterceptor);
  }

  @Override
  public void inject(MapsActivity activity) {
    injectMapsActivity(activity);
  }

  @Override
  public void inject(MessagesPresenter presenter) {
    injectMessagesPresenter(presenter);
  }

  @Override
  public void inject(AppFirebaseMessageService service) {
    injectAppFirebaseMessageService(service);
  }

  @Override
  public void inject(LocationHelper locationHelper) {
    injectLocationHelper(locationHelper);
  }

  /**
   * The return value lets callers chain; the public callers in this class discard it.
   */
  private LocationHelper injectLocationHelper(LocationHelper instance) {
    LocationHelper_MembersInjector.injectPreferences(
        instance, providePreferences$app_releaseProvider.get());
    return instance;
  }

  /**
   * The activity receives the same cached ApiHelper and PreferencesHelper that getApi() and
   * getPreferences() return.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectApi(instance, provideApiProvider.get());
    SplashActivity_MembersInjector.injectPreferences(
        instance, providePreferences$app_releaseProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectApiHelper(instance, provideApiProvider.get());
    MainActivity_MembersInjector.injectPreferencesHelper(
        instance, providePreferences$app_releaseProvider.get());
    return instance;
  }

  /**
   * Sets all five shared helpers. The first presenter injected here also triggers creation of any
   * that are not yet built, including the full Retrofit chain for the API.
   */
  private BasePresenter<BaseView> injectBasePresenter(BasePresenter<BaseView> instance) {
    BasePresenter_MembersInjector.injectContext(instance, provideContextProvider.get());
    BasePresenter_MembersInjector.injectApi(instance, provideApiProvider.get());
    BasePresenter_MembersInjector.injectResources(instance, provideResourceHelperProvider.get());
    BasePresenter_MembersInjector.injectPreferences(
        instance, providePreferences$app_releaseProvider.get());
    BasePresenter_MembersInjector.injectLocation(instance, provideLocationProvider.get());
    return instance;
  }

  /**
   * The token authenticator gets the shared ApiHelper.
   */
  private TokenAuthenticator injectTokenAuthenticator(TokenAuthenticator instance) {
    TokenAuthenticator_MembersInjector.injectApi(instance, provideApiProvider.get());
    return instance;
  }

  private ResponseInterceptor injectResponseInterceptor(ResponseInterceptor instance) {
    ResponseInterceptor_MembersInjector.injectApiHelper(instance, provideApiProvider.get());
    return instance;
  }

  /**
   * Only the Context is set here; the interceptor receives no API or preferences.
   */
  private ConnectionInterceptor injectConnectionInterceptor(ConnectionInterceptor instance) {
    ConnectionInterceptor_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  private MapsActivity injectMapsActivity(MapsActivity instance) {
    MapsActivity_MembersInjector.injectLocationHelper(instance, provideLocationProvider.get());
    return instance;
  }

  /**
   * The five base fields are filled through BasePresenter_MembersInjector before the
   * presenter-specific connection is set. Dropping the first group would leave the inherited
   * helpers unset.
   */
  private MessagesPresenter injectMessagesPresenter(MessagesPresenter instance) {
    BasePresenter_MembersInjector.injectContext(instance, provideContextProvider.get());
    BasePresenter_MembersInjector.injectApi(instance, provideApiProvider.get());
    BasePresenter_MembersInjector.injectResources(instance, provideResourceHelperProvider.get());
    BasePresenter_MembersInjector.injectPreferences(
        instance, providePreferences$app_releaseProvider.get());
    BasePresenter_MembersInjector.injectLocation(instance, provideLocationProvider.get());
    MessagesPresenter_MembersInjector.injectConnection(instance, chatConnectionProvider.get());
    return instance;
  }

  /**
   * Receives the same cached ChatConnection as MessagesPresenter, so the service and presenter
   * share one connection object.
   */
  private AppFirebaseMessageService injectAppFirebaseMessageService(
      AppFirebaseMessageService instance) {
    AppFirebaseMessageService_MembersInjector.injectPreferences(
        instance, providePreferences$app_releaseProvider.get());
    AppFirebaseMessageService_MembersInjector.injectConnection(
        instance, chatConnectionProvider.get());
    return instance;
  }

  /**
   * Collects modules before the graph exists. Each setter returns the builder for chaining, and
   * only build() creates a component.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private RetrofitModule retrofitModule;

    private ResourcesModule resourcesModule;

    private PreferencesModule preferencesModule;

    private AppModule appModule;

    private LocationModule locationModule;

    private Builder() {}

    /**
     * RetrofitModule and ApiModule get default instances when unset, but the other four have no
     * default. For example, omitting appModule throws IllegalStateException with AppModule's
     * canonical name followed by " must be set", and no component is created.
     */
    public AppComponent build() {
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (resourcesModule == null) {
        throw new IllegalStateException(
            ResourcesModule.class.getCanonicalName() + " must be set");
      }
      if (preferencesModule == null) {
        throw new IllegalStateException(
            PreferencesModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (locationModule == null) {
        throw new IllegalStateException(LocationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects a null module at once rather than at build(). Calling a
     * setter twice keeps the last module.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder resourcesModule(ResourcesModule resourcesModule) {
      this.resourcesModule = Preconditions.checkNotNull(resourcesModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    /**
     * Supplies the Context provider, so it is required. build() refuses to continue without it.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }
  }
}
