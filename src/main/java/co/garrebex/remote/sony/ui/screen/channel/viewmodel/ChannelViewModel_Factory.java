/*
 * Produces ChannelViewModel instances from two providers, one for ConnectSDKUseCase and one for
 * SharePreferenceService. get() resolves both on every call and hands them to newInstance(), so
 * each request yields a fresh view model. create() wraps the providers in a new factory without
 * resolving them.
 */
package co.garrebex.remote.sony.ui.screen.channel.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class ChannelViewModel_Factory implements Factory<ChannelViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public ChannelViewModel_Factory(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public ChannelViewModel get() {
    // The argument order must match ChannelViewModel's constructor: first the use case, then the
    // preference service.
    return newInstance(connectSDKUseCaseProvider.get(), sharePreferenceServiceProvider.get());
  }

  public static ChannelViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new ChannelViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
  }

  public static ChannelViewModel newInstance(ConnectSDKUseCase connectSDKUseCase,
      SharePreferenceService sharePreferenceService) {
    return new ChannelViewModel(connectSDKUseCase, sharePreferenceService);
  }
}
