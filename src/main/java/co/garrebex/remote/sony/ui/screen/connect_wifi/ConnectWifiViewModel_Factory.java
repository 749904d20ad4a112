/*
 * Produces ConnectWifiViewModel instances from providers for ConnectSDKUseCase and AppInitializer.
 * get() resolves both providers each time and passes them to newInstance(), which runs the
 * constructor directly. create() builds a new factory around the providers, and nothing is cached
 * between calls.
 */
package co.garrebex.remote.sony.ui.screen.connect_wifi;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class ConnectWifiViewModel_Factory implements Factory<ConnectWifiViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  private final Provider<AppInitializer> appInitializerProvider;

  public ConnectWifiViewModel_Factory(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<AppInitializer> appInitializerProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    this.appInitializerProvider = appInitializerProvider;
  }

  @Override
  public ConnectWifiViewModel get() {
    // Both providers are resolved on every call, so each get() builds a separate view model.
    return newInstance(connectSDKUseCaseProvider.get(), appInitializerProvider.get());
  }

  public static ConnectWifiViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<AppInitializer> appInitializerProvider) {
    return new ConnectWifiViewModel_Factory(connectSDKUseCaseProvider, appInitializerProvider);
  }

  public static ConnectWifiViewModel newInstance(ConnectSDKUseCase connectSDKUseCase,
      AppInitializer appInitializer) {
    return new ConnectWifiViewModel(connectSDKUseCase, appInitializer);
  }
}
