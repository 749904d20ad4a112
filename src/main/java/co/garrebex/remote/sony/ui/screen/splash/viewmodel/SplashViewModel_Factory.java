/*
 * Builds SplashViewModel objects for Dagger from two providers: one for a SharePreferenceInterface
 * and one for an AppInitializer. The get method takes one value from each provider and hands both
 * to newInstance, which calls the constructor in that same order.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.di.service.SharePreferenceInterface;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Typed as the SharePreferenceInterface interface rather than the concrete
   * SharePreferenceService class, so whatever binding Dagger has for that interface is injected.
   */
  private final Provider<SharePreferenceInterface> sharePreferenceServiceProvider;

  private final Provider<AppInitializer> appInitializerProvider;

  public SplashViewModel_Factory(
      Provider<SharePreferenceInterface> sharePreferenceServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  @Override
  public SplashViewModel get() {
    // Both providers are asked again for every SplashViewModel, so the providers' scopes decide
    // whether the values are shared.
    return newInstance(sharePreferenceServiceProvider.get(), appInitializerProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<SharePreferenceInterface> sharePreferenceServiceProvider,
      Provider<AppInitializer> appInitializerProvider) {
    return new SplashViewModel_Factory(sharePreferenceServiceProvider, appInitializerProvider);
  }

  public static SplashViewModel newInstance(SharePreferenceInterface sharePreferenceService,
      AppInitializer appInitializer) {
    return new SplashViewModel(sharePreferenceService, appInitializer);
  }
}
