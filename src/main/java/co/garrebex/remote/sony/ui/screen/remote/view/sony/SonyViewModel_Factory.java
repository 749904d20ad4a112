package co.garrebex.remote.sony.ui.screen.remote.view.sony;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.MediaSessionInfo;

/**
 * Builds a new SonyViewModel on every get(), asking the provider for the use case each time.
 * Nothing is cached here.
 */
public final class SonyViewModel_Factory implements MediaSessionInfo {
  private final MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public SonyViewModel_Factory(MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public SonyViewModel get() {
    return newInstance(connectSDKUseCaseProvider.get());
  }

  public static SonyViewModel_Factory create(
      MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new SonyViewModel_Factory(connectSDKUseCaseProvider);
  }

  /**
   * Direct constructor path for callers that already hold a use case.
   */
  public static SonyViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
    return new SonyViewModel(connectSDKUseCase);
  }
}
