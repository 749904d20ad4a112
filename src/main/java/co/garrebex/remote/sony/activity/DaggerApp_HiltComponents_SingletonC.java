/*
 * Wires the app's object graph for Hilt. A builder takes the application context module and yields
 * a singleton component, which hands out builders for activity-retained, activity, fragment, view,
 * ViewModel and service components; each child holds references to every ancestor it was built
 * under. Objects come from per-component SwitchingProvider classes, where an integer id picks one
 * binding in a switch, so one class serves many types. Singleton and retained bindings are wrapped
 * in DoubleCheck, which makes them lazy and shared, while ViewModel providers are unwrapped and
 * build a new instance on every call. Dependencies are pulled lazily: a provider's get() calls the
 * get() of the providers it needs, and ViewModels are looked up by class name in a map whose keys
 * must agree with the activity's key set.
 */
package co.garrebex.remote.sony.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import co.garrebex.fluttv.ConnectSDK;
import co.garrebex.mlstorekit.MLStoreKit;
import co.garrebex.remote.sony.cast.CastApi;
import co.garrebex.remote.sony.connectmanager.ConnectSDKApi;
import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.data.global.AppPremiumManager;
import co.garrebex.remote.sony.data.global.AppPremiumManager_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.data.global.StorekitState;
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel;
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.data.limit.tab.LimitTabViewModel;
import co.garrebex.remote.sony.data.limit.tab.LimitTabViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel;
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp;
import co.garrebex.remote.sony.di.AppModule;
import co.garrebex.remote.sony.di.AppModule_ProvideAppInitializerFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideCastServiceFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideConnectApiFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideConnectSDKRepositoryFactory;
import co.garrebex.remote.sony.di.AppModule_ProvidePremiumFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideSharePreferenceFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideStoreKitFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideStorekitManagerFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideYoutubeDLFactory;
import co.garrebex.remote.sony.di.AppModule_ProvideYoutubeDLHandleFactory;
import co.garrebex.remote.sony.di.AppModule_ProviderConnectSDKFactory;
import co.garrebex.remote.sony.di.DataModule;
import co.garrebex.remote.sony.di.DataModule_ProvideSharePreferenceFactory;
import co.garrebex.remote.sony.di.service.SharePreferenceInterface;
import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository;
import co.garrebex.remote.sony.domain.usecase.CastUseCase;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;
import co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserViewModel;
import co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel;
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModelV2;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.ActionMediaViewModel;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.ActionMediaViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlViewModel;
import co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel;
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel;
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel;
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel;
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel;
import co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.discover.DiscoverViewModel;
import co.garrebex.remote.sony.ui.screen.discover.DiscoverViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.home.HomeViewModel;
import co.garrebex.remote.sony.ui.screen.home.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroViewModel;
import co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.language.view.LanguageViewModel;
import co.garrebex.remote.sony.ui.screen.language.view.LanguageViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.limit_offer.LimitOfferViewModel;
import co.garrebex.remote.sony.ui.screen.limit_offer.LimitOfferViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyViewModel;
import co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteViewModel;
import co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.setting.viewmodel.SettingViewModel;
import co.garrebex.remote.sony.ui.screen.setting.viewmodel.SettingViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashViewModel;
import co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel;
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.ui.screen.verifycode.VerifyCodeViewModel;
import co.garrebex.remote.sony.ui.screen.verifycode.VerifyCodeViewModel_HiltModules_KeyModule_ProvideFactory;
import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.yausername.youtubedl_android.YoutubeDL;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import javax.inject.Provider;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The suppressed warnings cover the raw Provider casts in getHiltViewModelMap and the unchecked
 * (T) casts in every SwitchingProvider.get(). Because of generic erasure, the language cannot
 * verify either kind of cast.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerApp_HiltComponents_SingletonC {
  // The class only groups the nested builders and component implementations, so nothing
  // instantiates it. Entry is through builder().
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Each call returns a fresh Builder, so two builds produce two independent singleton graphs,
  // each with its own cached instances.
  public static Builder builder() {
    return new Builder();
  }

  // Collects what the singleton component needs. Only the application context module is kept,
  // because the other module setters store nothing.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() refuses to proceed
     * while it is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * The module is only null-checked and then dropped, so state held by the passed AppModule has
     * no effect. The bindings call the AppModule_*Factory classes instead of this object.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Objects.requireNonNull(appModule);
      return this;
    }

    /**
     * As with appModule, DataModule is null-checked and discarded. The SharePreferenceInterface
     * binding reaches it through DataModule_ProvideSharePreferenceFactory.
     */
    @Deprecated
    public Builder dataModule(DataModule dataModule) {
      Objects.requireNonNull(dataModule);
      return this;
    }

    /**
     * This is the one required input. It supplies the Context read by every context-taking case in
     * SingletonCImpl.SwitchingProvider, and a null argument throws NullPointerException here
     * rather than at build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Objects.requireNonNull(applicationContextModule);
      return this;
    }


    /**
     * The argument is null-checked and ignored. The related flag is answered by
     * getDisableFragmentGetContextFix in SingletonCImpl.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Objects.requireNonNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when applicationContextModule was never set, so a missing
      // context fails at startup instead of inside a later provider call.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Constructing SingletonCImpl only installs providers. No binding is built until something
      // calls get() or an inject method.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Produces the activity-retained component. It needs nothing beyond the singleton parent, so
  // build() has no precondition.
  public static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Every build() creates a new ActivityRetainedCImpl with its own retained-lifecycle
      // provider, so two calls give two unrelated retained scopes.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builds the per-activity component. The retained parent passed in is forwarded to the ViewModel
  // builders this activity creates.
  public static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Must be set before build(), and a second call to activity(...) replaces the earlier value.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Objects.requireNonNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a fragment component under a given activity. It carries the full ancestor chain so the
  // fragment component can reach activity, retained and singleton parts.
  public static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Objects.requireNonNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Fails with IllegalStateException when no fragment was supplied.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds the component for a View inside a fragment. It is obtained from
  // FragmentCImpl.viewWithFragmentComponentBuilder, so it records the fragment as well as the
  // activity.
  public static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // A View must be set first, otherwise build() throws IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // The counterpart of ViewWithFragmentCBuilder for Views created directly under an activity, so
  // it carries no fragment reference.
  public static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Objects.requireNonNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      // Has the same view requirement as the fragment variant.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds a ViewModel component. Its parents are the singleton and retained components, not the
  // activity, so no ViewModel binding here can reach ActivityCImpl.
  public static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Required before build(), and it is handed to ViewModelCImpl at construction.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Objects.requireNonNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both inputs are mandatory, and a missing one throws IllegalStateException. The checks run
      // in this order, so a builder missing both reports SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() yields a new ViewModelCImpl, and with it a new set of 28 SwitchingProviders.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a service component. It sits directly under the singleton and has no link to any
  // activity or retained scope.
  public static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Objects.requireNonNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service(...) was skipped.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views inside fragments. It declares no injection methods here and only carries
  // its four ancestors.
  public static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component. It adds no bindings of its own and takes its ViewModel factory
  // wiring from the activity.
  public static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed to ViewWithFragmentCBuilder, so views created in this fragment are parented on this
     * exact fragment component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating gives fragments the same ViewModel key set and builder wiring as their
      // activity. Each call still creates a new factory object, just as ActivityCImpl's does.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder per call, and the view must be supplied before build().
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for views created directly under an activity. It holds its three ancestors and
  // offers no bindings.
  public static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Per-activity component. It injects MainActivity, exposes the ViewModel factory wiring, and
  // creates builders for fragment, view and ViewModel children.
  public static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Handed to FragmentCBuilder and ViewCBuilder, so children are parented on this exact activity
     * component.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to the private injector, which returns the instance; this public method discards
      // that return value.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Bundles the ViewModel key set with a fresh ViewModelCBuilder. Hilt's factory uses the
      // builder to create a ViewModelCImpl and reads the provider map from it.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Builds the same kind of ViewModelCBuilder as getHiltInternalFactoryFactory, with the same
      // two parents, and each call gets its own builder.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder receives this activity and its retained parent, giving fragment
      // components access to every ancestor.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Works like fragmentComponentBuilder, but for views created under the activity without a
      // fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // Field injection reads the singleton SharePreferenceService, so MainActivity gets the same
      // cached instance as App and the ViewModels that take SharePreferenceService. The first
      // caller of this provider triggers its creation.
      MainActivity_MembersInjector.injectSharePreferenceService(instance, singletonCImpl.provideSharePreferenceProvider.get());
      return instance;
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Lists the 28 ViewModel-map classes sorted by simple class name, the same order as the map
      // below and provider ids 0 to 27. Hilt uses these names to decide which classes its factory
      // builds from the map, so each map key needs a matching entry here. ImmutableSet.of silently
      // drops a repeated key.
      return ImmutableSet.of(ActionMediaViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AppPremiumManager_HiltModules_KeyModule_ProvideFactory.provide(), AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory.provide(), AudioLocalViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CastImageOnlineViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CastVideoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CastViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ChannelViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConnectWifiViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DiscoverViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), IPTVViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ImageLocalViewModel_HiltModules_KeyModule_ProvideFactory.provide(), IntroViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LanguageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LimitAdViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LimitOfferViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LimitTabViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LimitUsageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RemoteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SonyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VerifyCodeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VideoLocalViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VolumeControlViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }
  }

  // Holds one provider per registered ViewModel type. They are created in initialize(), but none
  // constructs anything until get() is called.
  public static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Like every provider field below, this is a plain SwitchingProvider without DoubleCheck, so
     * each get() constructs a new ViewModel.
     */
    private Provider<ActionMediaViewModel> actionMediaViewModelProvider;

    private Provider<AppPremiumManager> appPremiumManagerProvider;

    private Provider<AudioLocalViewModelV2> audioLocalViewModelV2Provider;

    private Provider<AudioLocalViewModel> audioLocalViewModelProvider;

    private Provider<CastImageOnlineViewModel> castImageOnlineViewModelProvider;

    private Provider<CastVideoViewModel> castVideoViewModelProvider;

    private Provider<CastViewModel> castViewModelProvider;

    private Provider<ChannelViewModel> channelViewModelProvider;

    private Provider<ConnectWifiViewModel> connectWifiViewModelProvider;

    private Provider<DiscoverViewModel> discoverViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<IPTVViewModel> iPTVViewModelProvider;

    private Provider<ImageLocalViewModel> imageLocalViewModelProvider;

    private Provider<IntroViewModel> introViewModelProvider;

    private Provider<LanguageViewModel> languageViewModelProvider;

    private Provider<LimitAdViewModel> limitAdViewModelProvider;

    private Provider<LimitOfferViewModel> limitOfferViewModelProvider;

    private Provider<LimitTabViewModel> limitTabViewModelProvider;

    private Provider<LimitUsageViewModel> limitUsageViewModelProvider;

    private Provider<RemoteViewModel> remoteViewModelProvider;

    private Provider<SettingViewModel> settingViewModelProvider;

    private Provider<SonyViewModel> sonyViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    private Provider<VerifyCodeViewModel> verifyCodeViewModelProvider;

    private Provider<VideoLocalViewModel> videoLocalViewModelProvider;

    private Provider<VolumeControlViewModel> volumeControlViewModelProvider;

    private Provider<WebBrowserViewModel> webBrowserViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Runs before the constructor returns, so every provider field is set before
      // getHiltViewModelMap can be called.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The trailing integer is the case label in SwitchingProvider.get(), and ids 0 to 27 follow
      // the field order. An id paired with the wrong field would return an object of another
      // class, which surfaces only as a ClassCastException at the caller.
      this.actionMediaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appPremiumManagerProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.audioLocalViewModelV2Provider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.audioLocalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.castImageOnlineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.castVideoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.castViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.channelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.connectWifiViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.discoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.iPTVViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.imageLocalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.introViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.languageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.limitAdViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.limitOfferViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.limitTabViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.limitUsageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.remoteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.settingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.sonyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.subscriptionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.verifyCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.videoLocalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.volumeControlViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      // Id 27 is the last case, and any id outside 0 to 27 would reach the AssertionError default.
      this.webBrowserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are the fully qualified ViewModel class names. The raw Provider cast is needed
      // because Provider<ActionMediaViewModel> is not a subtype of Provider<ViewModel> under
      // Java's invariant generics. builderWithExpectedSize(28) only presizes, while build() throws
      // IllegalArgumentException on a duplicate key.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(28).put("co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.ActionMediaViewModel", ((Provider) actionMediaViewModelProvider)).put("co.garrebex.remote.sony.data.global.AppPremiumManager", ((Provider) appPremiumManagerProvider)).put("co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModelV2", ((Provider) audioLocalViewModelV2Provider)).put("co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel", ((Provider) audioLocalViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel", ((Provider) castImageOnlineViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel", ((Provider) castVideoViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel", ((Provider) castViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel", ((Provider) channelViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel", ((Provider) connectWifiViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.discover.DiscoverViewModel", ((Provider) discoverViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.home.HomeViewModel", ((Provider) homeViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel", ((Provider) iPTVViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel", ((Provider) imageLocalViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroViewModel", ((Provider) introViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.language.view.LanguageViewModel", ((Provider) languageViewModelProvider)).put("co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel", ((Provider) limitAdViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.limit_offer.LimitOfferViewModel", ((Provider) limitOfferViewModelProvider)).put("co.garrebex.remote.sony.data.limit.tab.LimitTabViewModel", ((Provider) limitTabViewModelProvider)).put("co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel", ((Provider) limitUsageViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteViewModel", ((Provider) remoteViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.setting.viewmodel.SettingViewModel", ((Provider) settingViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyViewModel", ((Provider) sonyViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashViewModel", ((Provider) splashViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel", ((Provider) subscriptionViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.verifycode.VerifyCodeViewModel", ((Provider) verifyCodeViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel", ((Provider) videoLocalViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlViewModel", ((Provider) volumeControlViewModelProvider)).put("co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserViewModel", ((Provider) webBrowserViewModelProvider)).build();
    }

    /**
     * Resolves one ViewModel binding per instance. The id fixed at construction picks the case,
     * and dependencies are fetched from the singleton component's cached providers at call time.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed for the provider's life, and the only thing distinguishing the 28 instances created
       * in initialize().
       */
      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new object. For example, castViewModelProvider has id 6, so each
        // get() returns a new CastViewModel wired to the shared ConnectSDKUseCase and
        // SharePreferenceService.
        switch (id) {
          case 0: // co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.ActionMediaViewModel 
          // connectSDKUseCaseProvider is DoubleCheck-wrapped, so this and every other ViewModel
          // taking ConnectSDKUseCase share one instance.
          return (T) new ActionMediaViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 1: // co.garrebex.remote.sony.data.global.AppPremiumManager 
          // AppPremiumManager is registered and built like the ViewModels. Its StorekitManager is
          // the singleton one, also passed to AppInitializer and to the limit-offer and
          // subscription ViewModels.
          return (T) new AppPremiumManager(singletonCImpl.provideStorekitManagerProvider.get());

          case 2: // co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModelV2 
          // The only ViewModel built on CastUseCase. Its first resolution also constructs CastApi
          // and, through it, the ConnectSDKUseCase chain if that does not exist yet.
          return (T) new AudioLocalViewModelV2(singletonCImpl.castUseCaseProvider.get());

          case 3: // co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel 
          return (T) new AudioLocalViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 4: // co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel 
          return (T) new CastImageOnlineViewModel(singletonCImpl.connectSDKUseCaseProvider.get(), singletonCImpl.provideSharePreferenceProvider.get());

          case 5: // co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel 
          // The first use builds the YoutubeDLHandler singleton, which in turn builds YoutubeDL
          // from the application context.
          return (T) new CastVideoViewModel(singletonCImpl.connectSDKUseCaseProvider.get(), singletonCImpl.provideYoutubeDLHandleProvider.get(), singletonCImpl.provideSharePreferenceProvider.get());

          case 6: // co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel 
          return (T) new CastViewModel(singletonCImpl.connectSDKUseCaseProvider.get(), singletonCImpl.provideSharePreferenceProvider.get());

          case 7: // co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel 
          return (T) new ChannelViewModel(singletonCImpl.connectSDKUseCaseProvider.get(), singletonCImpl.provideSharePreferenceProvider.get());

          case 8: // co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel 
          // One of three ViewModels receiving AppInitializer, with HomeViewModel and
          // SplashViewModel. Its first get() creates StorekitManager and SharePreferenceInterface
          // if they are not cached yet.
          return (T) new ConnectWifiViewModel(singletonCImpl.connectSDKUseCaseProvider.get(), singletonCImpl.provideAppInitializerProvider.get());

          case 9: // co.garrebex.remote.sony.ui.screen.discover.DiscoverViewModel 
          return (T) new DiscoverViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 10: // co.garrebex.remote.sony.ui.screen.home.HomeViewModel 
          return (T) new HomeViewModel(singletonCImpl.provideSharePreferenceProvider.get(), singletonCImpl.provideAppInitializerProvider.get());

          case 11: // co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel 
          return (T) new IPTVViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 12: // co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel 
          return (T) new ImageLocalViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 13: // co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroViewModel 
          // Takes no dependencies, as do SettingViewModel and VerifyCodeViewModel.
          return (T) new IntroViewModel();

          case 14: // co.garrebex.remote.sony.ui.screen.language.view.LanguageViewModel 
          return (T) new LanguageViewModel(singletonCImpl.provideSharePreferenceProvider.get());

          case 15: // co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel 
          return (T) new LimitAdViewModel(singletonCImpl.provideSharePreferenceProvider.get());

          case 16: // co.garrebex.remote.sony.ui.screen.limit_offer.LimitOfferViewModel 
          // Shares the singleton StorekitManager with SubscriptionViewModel, AppPremiumManager and
          // AppInitializer.
          return (T) new LimitOfferViewModel(singletonCImpl.provideStorekitManagerProvider.get());

          case 17: // co.garrebex.remote.sony.data.limit.tab.LimitTabViewModel 
          return (T) new LimitTabViewModel(singletonCImpl.provideSharePreferenceProvider.get());

          case 18: // co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel 
          return (T) new LimitUsageViewModel(singletonCImpl.provideSharePreferenceProvider.get());

          case 19: // co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteViewModel 
          return (T) new RemoteViewModel(singletonCImpl.connectSDKUseCaseProvider.get(), singletonCImpl.provideSharePreferenceProvider.get());

          case 20: // co.garrebex.remote.sony.ui.screen.setting.viewmodel.SettingViewModel 
          return (T) new SettingViewModel();

          case 21: // co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyViewModel 
          return (T) new SonyViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 22: // co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashViewModel 
          // Unlike the other ViewModels that take preferences, this one reads
          // provideSharePreferenceProvider2, the DataModule-backed SharePreferenceInterface. That
          // binding is cached separately from the SharePreferenceService used elsewhere.
          return (T) new SplashViewModel(singletonCImpl.provideSharePreferenceProvider2.get(), singletonCImpl.provideAppInitializerProvider.get());

          case 23: // co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel 
          return (T) new SubscriptionViewModel(singletonCImpl.provideStorekitManagerProvider.get(), singletonCImpl.provideSharePreferenceProvider.get());

          case 24: // co.garrebex.remote.sony.ui.screen.verifycode.VerifyCodeViewModel 
          return (T) new VerifyCodeViewModel();

          case 25: // co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel 
          return (T) new VideoLocalViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 26: // co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlViewModel 
          return (T) new VolumeControlViewModel(singletonCImpl.connectSDKUseCaseProvider.get());

          case 27: // co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserViewModel 
          // Shares the YoutubeDLHandler singleton with CastVideoViewModel.
          return (T) new WebBrowserViewModel(singletonCImpl.provideYoutubeDLHandleProvider.get());

          // Unreachable for the ids 0 to 27 assigned in initialize(). An AssertionError here means
          // a provider was built with an unknown id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained component. It owns one lifecycle object shared by every activity and ViewModel
  // component parented on it.
  public static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck-wrapped, so getActivityRetainedLifecycle returns the same object for the life of
     * this component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Runs in the constructor, before activityComponentBuilder or getActivityRetainedLifecycle
      // can be called.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Id 0 is the only case in this component's SwitchingProvider.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity builder receives this retained component, so activity components built from
      // it report one retained lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call constructs the RetainedLifecycleImpl, and later calls return the cached
      // one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Resolves retained-scope bindings, and it has a single id.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each get() on the unwrapped provider would construct a new RetainedLifecycleImpl. Callers reach it only
        // through the wrapped field above.
        switch (id) {
          case 0:
          return (T) new RetainedLifecycleImpl();

          // Any id other than 0 is a wiring error and fails with AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component. It holds only the singleton parent and adds no bindings or injection
  // methods.
  public static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Root component. It owns the application context module and 15 scoped providers, each a
  // DoubleCheck around a SwitchingProvider case, and it injects App.
  public static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Read by the SwitchingProvider each time a context-taking binding is first built, and never
     * replaced after construction.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * AppModule-backed preferences with id 2. Used by App, MainActivity, StorekitManager and most
     * ViewModels that take preferences.
     */
    private Provider<SharePreferenceService> provideSharePreferenceProvider;

    private Provider<MLStoreKit> provideStoreKitProvider;

    private Provider<StorekitManager> provideStorekitManagerProvider;

    /**
     * Id 0, derived from StorekitManager through AppModule_ProvidePremiumFactory and cached, so
     * App receives one StateFlow for the component's life.
     */
    private Provider<StateFlow<StorekitState>> providePremiumProvider;

    private Provider<ConnectSDK> providerConnectSDKProvider;

    private Provider<ConnectSDKApi> provideConnectApiProvider;

    private Provider<ConnectSDKRepositoryImp> connectSDKRepositoryImpProvider;

    private Provider<ConnectSDKRepository> provideConnectSDKRepositoryProvider;

    private Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    private Provider<CastApi> provideCastServiceProvider;

    private Provider<CastUseCase> castUseCaseProvider;

    private Provider<YoutubeDL> provideYoutubeDLProvider;

    private Provider<YoutubeDLHandler> provideYoutubeDLHandleProvider;

    /**
     * The second preferences binding, id 14, of type SharePreferenceInterface from DataModule.
     * Only AppInitializer and SplashViewModel read it.
     */
    private Provider<SharePreferenceInterface> provideSharePreferenceProvider2;

    private Provider<AppInitializer> provideAppInitializerProvider;

    /**
     * Both the module field and all provider fields are set before the constructor returns, which
     * every SwitchingProvider case relies on.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Field order differs from id order; the first field assigned gets id 2. This is harmless
     * because nothing is fetched here and each case reads the other fields lazily inside get().
     * What must hold is that each field's id matches the case that builds its type.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck.provider caches the first value returned, and concurrent first calls still
      // yield one instance. This is what makes each of these bindings a singleton.
      this.provideSharePreferenceProvider = DoubleCheck.provider(new SwitchingProvider<SharePreferenceService>(singletonCImpl, 2));
      this.provideStoreKitProvider = DoubleCheck.provider(new SwitchingProvider<MLStoreKit>(singletonCImpl, 3));
      this.provideStorekitManagerProvider = DoubleCheck.provider(new SwitchingProvider<StorekitManager>(singletonCImpl, 1));
      // Creating the StateFlow (id 0) requires StorekitManager (1), which requires
      // SharePreferenceService (2) and MLStoreKit (3). All four are built on the first App
      // injection.
      this.providePremiumProvider = DoubleCheck.provider(new SwitchingProvider<StateFlow<StorekitState>>(singletonCImpl, 0));
      this.providerConnectSDKProvider = DoubleCheck.provider(new SwitchingProvider<ConnectSDK>(singletonCImpl, 8));
      this.provideConnectApiProvider = DoubleCheck.provider(new SwitchingProvider<ConnectSDKApi>(singletonCImpl, 7));
      this.connectSDKRepositoryImpProvider = DoubleCheck.provider(new SwitchingProvider<ConnectSDKRepositoryImp>(singletonCImpl, 6));
      this.provideConnectSDKRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConnectSDKRepository>(singletonCImpl, 5));
      // The connect chain runs use case (4), repository (5), repository implementation (6),
      // ConnectSDKApi (7), ConnectSDK (8). The first get() on this field builds all five, and
      // later callers reuse them.
      this.connectSDKUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ConnectSDKUseCase>(singletonCImpl, 4));
      this.provideCastServiceProvider = DoubleCheck.provider(new SwitchingProvider<CastApi>(singletonCImpl, 10));
      // CastUseCase (9) needs CastApi (10), which itself takes ConnectSDKUseCase, so the cast path
      // reuses the connect chain instead of building its own.
      this.castUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CastUseCase>(singletonCImpl, 9));
      this.provideYoutubeDLProvider = DoubleCheck.provider(new SwitchingProvider<YoutubeDL>(singletonCImpl, 12));
      // YoutubeDLHandler (11) wraps the YoutubeDL instance (12) built from the application
      // context.
      this.provideYoutubeDLHandleProvider = DoubleCheck.provider(new SwitchingProvider<YoutubeDLHandler>(singletonCImpl, 11));
      this.provideSharePreferenceProvider2 = DoubleCheck.provider(new SwitchingProvider<SharePreferenceInterface>(singletonCImpl, 14));
      // AppInitializer (13) combines the StorekitManager singleton with the DataModule preferences
      // (14).
      this.provideAppInitializerProvider = DoubleCheck.provider(new SwitchingProvider<AppInitializer>(singletonCImpl, 13));
    }

    @Override
    public void injectApp(App app) {
      // Delegates to injectApp2 and discards the returned instance.
      injectApp2(app);
    }

    /**
     * No binding contributes to this set, so it is always empty.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new retained builder per call, and each build() from it makes an independent
      // retained scope.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a builder parented only on this singleton component.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * The StateFlow is injected before the preferences. Its first get() builds StorekitManager,
     * which itself creates SharePreferenceService, so the second line receives the already cached
     * instance.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectStorekitStateFlow(instance, providePremiumProvider.get());
      App_MembersInjector.injectSharePreferenceService(instance, provideSharePreferenceProvider.get());
      return instance;
    }

    /**
     * Resolves singleton-scope bindings by id. initialize() wraps every instance in DoubleCheck,
     * so each case body runs at most once per component.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Cases needing a Context fetch it from the module each time they run. It is the
        // application context, so objects built here are given no activity.
        switch (id) {
          case 0: // kotlinx.coroutines.flow.StateFlow<co.garrebex.remote.sony.data.global.StorekitState> 
          // The premium StateFlow is derived from StorekitManager, so requesting it forces case 1
          // to run first.
          return (T) AppModule_ProvidePremiumFactory.providePremium(singletonCImpl.provideStorekitManagerProvider.get());

          case 1: { // co.garrebex.remote.sony.data.global.StorekitManager 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          // Throws NullPointerException if the module yields a null Context, so a null never
          // reaches the provide method.
          Preconditions.checkNotNullFromProvides(context);
          // Arguments are the context, SharePreferenceService (case 2) and MLStoreKit (case 3).
          // The last two come through their cached providers rather than being built here.
          return (T) AppModule_ProvideStorekitManagerFactory.provideStorekitManager(context, singletonCImpl.provideSharePreferenceProvider.get(), singletonCImpl.provideStoreKitProvider.get());
          }

          case 2: { // co.garrebex.remote.sony.di.service.SharePreferenceService 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          // AppModule's preferences. Case 14 builds the separate SharePreferenceInterface through
          // DataModule.
          return (T) AppModule_ProvideSharePreferenceFactory.provideSharePreference(context);
          }

          case 3: { // co.garrebex.mlstorekit.MLStoreKit 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          // MLStoreKit is read only by case 1; no other case touches provideStoreKitProvider.
          return (T) AppModule_ProvideStoreKitFactory.provideStoreKit(context);
          }

          case 4: // co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase 
          // The use case wraps the interface-typed repository from case 5, not the implementation
          // directly.
          return (T) new ConnectSDKUseCase(singletonCImpl.provideConnectSDKRepositoryProvider.get());

          case 5: // co.garrebex.remote.sony.domain.repository.ConnectSDKRepository 
          // Binds the ConnectSDKRepository interface to the implementation from case 6 through
          // AppModule.
          return (T) AppModule_ProvideConnectSDKRepositoryFactory.provideConnectSDKRepository(singletonCImpl.connectSDKRepositoryImpProvider.get());

          case 6: // co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp 
          // ConnectSDKRepositoryImp depends only on ConnectSDKApi from case 7.
          return (T) new ConnectSDKRepositoryImp(singletonCImpl.provideConnectApiProvider.get());

          case 7: { // co.garrebex.remote.sony.connectmanager.ConnectSDKApi 
          // The SDK is fetched before the context is checked, so ConnectSDK (case 8) is already
          // built even if the check below throws.
          ConnectSDK sdk = singletonCImpl.providerConnectSDKProvider.get();
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          return (T) AppModule_ProvideConnectApiFactory.provideConnectApi(sdk, context);
          }

          case 8: { // co.garrebex.fluttv.ConnectSDK 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          // The root of the connect chain, needing only the application context.
          return (T) AppModule_ProviderConnectSDKFactory.providerConnectSDK(context);
          }

          case 9: // co.garrebex.remote.sony.domain.usecase.CastUseCase 
          // CastUseCase depends solely on CastApi from case 10.
          return (T) new CastUseCase(singletonCImpl.provideCastServiceProvider.get());

          case 10: { // co.garrebex.remote.sony.cast.CastApi 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          // Taking ConnectSDKUseCase makes case 10 depend on case 4. The first CastUseCase request
          // therefore builds the whole connect chain if no ViewModel has done so yet.
          return (T) AppModule_ProvideCastServiceFactory.provideCastService(context, singletonCImpl.connectSDKUseCaseProvider.get());
          }

          case 11: // co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler 
          // The handler wraps the YoutubeDL singleton from case 12.
          return (T) AppModule_ProvideYoutubeDLHandleFactory.provideYoutubeDLHandle(singletonCImpl.provideYoutubeDLProvider.get());

          case 12: { // com.yausername.youtubedl_android.YoutubeDL 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          // Built from the application context alone.
          return (T) AppModule_ProvideYoutubeDLFactory.provideYoutubeDL(context);
          }

          case 13: // co.garrebex.remote.sony.data.global.AppInitializer 
          // Reads the DataModule preferences from case 14 rather than SharePreferenceService, as
          // SplashViewModel does.
          return (T) AppModule_ProvideAppInitializerFactory.provideAppInitializer(singletonCImpl.provideStorekitManagerProvider.get(), singletonCImpl.provideSharePreferenceProvider2.get());

          case 14: { // co.garrebex.remote.sony.di.service.SharePreferenceInterface 
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
          Preconditions.checkNotNullFromProvides(context);
          // Cached in its own provider, provideSharePreferenceProvider2, independently of the
          // AppModule preferences from case 2.
          return (T) DataModule_ProvideSharePreferenceFactory.provideSharePreference(context);
          }

          // Only ids 0 to 14 are assigned in initialize(), and any other id fails fast with
          // AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
