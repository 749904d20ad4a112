/*
 * Builds a DiscoverViewModel by taking a ConnectSDKUseCase from the injected Provider and passing
 * it to the view model's constructor. get() hands that value to the static newInstance.
 */
package co.garrebex.remote.sony.ui.screen.discover;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public DiscoverViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // The provider is queried on each call, and each call returns a new view model; this factory
    // caches nothing.
    return newInstance(connectSDKUseCaseProvider.get());
  }

  public static DiscoverViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new DiscoverViewModel_Factory(connectSDKUseCaseProvider);
  }

  public static DiscoverViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
    return new DiscoverViewModel(connectSDKUseCase);
  }
}
