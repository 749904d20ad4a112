package co.garrebex.remote.sony.ui.screen.channel.viewmodel;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import provider.MediaSessionInfo;

/**
 * Each get() builds a new ChannelViewModel from two providers.
 */
public final class ChannelViewModel_Factory implements MediaSessionInfo<ChannelViewModel> {
  private final MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider;

  private final MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider;

  public ChannelViewModel_Factory(
      MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider,
      MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public ChannelViewModel get() {
    // Both providers are queried on every call, so whether a dependency is shared is decided by
    // its provider.
    return newInstance(connectSDKUseCaseProvider.get(), sharePreferenceServiceProvider.get());
  }

  public static ChannelViewModel_Factory create(
      MediaSessionInfo<ConnectSDKUseCase> connectSDKUseCaseProvider,
      MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider) {
    return new ChannelViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
  }

  /**
   * Skips the providers; argument order must match the ChannelViewModel constructor.
   */
  public static ChannelViewModel newInstance(ConnectSDKUseCase connectSDKUseCase,
      SharePreferenceService sharePreferenceService) {
    return new ChannelViewModel(connectSDKUseCase, sharePreferenceService);
  }
}
