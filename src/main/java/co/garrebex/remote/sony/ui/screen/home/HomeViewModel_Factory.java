package co.garrebex.remote.sony.ui.screen.home;

import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

import inject.InstanceProvider;

public final class HomeViewModel_Factory implements InstanceProvider {
  private final InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider;

  private final InstanceProvider<AppInitializer> appInitializerProvider;

  /**
   * Only the providers are stored here. The dependencies are fetched when get runs, not at
   * construction.
   */
  public HomeViewModel_Factory(InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider,
      InstanceProvider<AppInitializer> appInitializerProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  /**
   * Both dependencies are resolved on every call, so each call yields a new HomeViewModel. The
   * argument order must match the constructor.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(sharePreferenceServiceProvider.get(), appInitializerProvider.get());
  }

  public static HomeViewModel_Factory create(
      InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider,
      InstanceProvider<AppInitializer> appInitializerProvider) {
    return new HomeViewModel_Factory(sharePreferenceServiceProvider, appInitializerProvider);
  }

  public static HomeViewModel newInstance(SharePreferenceService sharePreferenceService,
      AppInitializer appInitializer) {
    return new HomeViewModel(sharePreferenceService, appInitializer);
  }
}
