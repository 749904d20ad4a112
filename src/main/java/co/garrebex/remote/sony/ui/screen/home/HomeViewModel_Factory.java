/*
 * Creates a HomeViewModel from a SharePreferenceService and an AppInitializer, each fetched from
 * its own Provider when get() runs. The static create() wraps the providers in a factory.
 * newInstance() builds the view model directly from values that are already resolved.
 */
package co.garrebex.remote.sony.ui.screen.home;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  private final Provider<AppInitializer> appInitializerProvider;

  public HomeViewModel_Factory(Provider<SharePreferenceService> sharePreferenceServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  @Override
  public HomeViewModel get() {
    // The preference service is resolved before the initializer. Both are passed in the
    // constructor's parameter order, and a new view model comes back on every call.
    return newInstance(sharePreferenceServiceProvider.get(), appInitializerProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<SharePreferenceService> sharePreferenceServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    return new HomeViewModel_Factory(sharePreferenceServiceProvider, appInitializerProvider);
  }

  public static HomeViewModel newInstance(SharePreferenceService sharePreferenceService,
      AppInitializer appInitializer) {
    // Takes no providers, so a caller holding ready instances can skip the factory entirely.
    return new HomeViewModel(sharePreferenceService, appInitializer);
  }
}
