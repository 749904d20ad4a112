package co.garrebex.remote.sony.ui.screen.remote.viewmodel;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.MediaSessionInfo;

public final class RemoteViewModel_Factory implements MediaSessionInfo {
  private final MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider;

  private final MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider;

  /**
   * Keeps providers rather than instances, so both dependencies are resolved only when get() runs,
   * not at construction.
   */
  public RemoteViewModel_Factory(MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider,
      MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  /**
   * Fetches both dependencies from their providers in argument order and builds a new
   * RemoteViewModel on every call. Nothing is cached.
   */
  @Override
  public RemoteViewModel get() {
    return newInstance(connectSDKUseCaseProvider.get(), sharePreferenceServiceProvider.get());
  }

  public static RemoteViewModel_Factory create(
      MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider,
      MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider) {
    return new RemoteViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
  }

  /**
   * Direct path for callers already holding both dependencies.
   */
  public static RemoteViewModel newInstance(ConnectSDKUseCase connectSDKUseCase,
      SharePreferenceService sharePreferenceService) {
    return new RemoteViewModel(connectSDKUseCase, sharePreferenceService);
  }
}
