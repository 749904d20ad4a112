package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import provider.MediaSessionInfo;

/**
 * Each get() builds a new IPTVViewModel.
 */
public final class IPTVViewModel_Factory implements MediaSessionInfo<IPTVViewModel> {
  private final MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public IPTVViewModel_Factory(MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public IPTVViewModel get() {
    // The provider is queried on every call, so whether the dependency is shared is decided by the
    // provider.
    return newInstance(connectSDKUseCaseProvider.get());
  }

  public static IPTVViewModel_Factory create(
      MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new IPTVViewModel_Factory(connectSDKUseCaseProvider);
  }

  public static IPTVViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
    return new IPTVViewModel(connectSDKUseCase);
  }
}
