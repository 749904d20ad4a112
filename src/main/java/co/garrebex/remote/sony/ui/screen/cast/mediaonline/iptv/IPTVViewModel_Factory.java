/*
 * Creates IPTVViewModel instances from one ConnectSDKUseCase Provider, which get() resolves again
 * on each call, so no view model is reused. create() wraps a provider in a new factory, and
 * newInstance() calls the constructor with a value that is already resolved.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class IPTVViewModel_Factory implements Factory<IPTVViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public IPTVViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public IPTVViewModel get() {
    return newInstance(connectSDKUseCaseProvider.get());
  }

  public static IPTVViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new IPTVViewModel_Factory(connectSDKUseCaseProvider);
  }

  public static IPTVViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
    return new IPTVViewModel(connectSDKUseCase);
  }
}
