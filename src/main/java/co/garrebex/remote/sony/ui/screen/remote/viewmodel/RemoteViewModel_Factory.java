/*
 * Builds RemoteViewModel objects for Dagger from two providers, one for ConnectSDKUseCase and one
 * for SharePreferenceService. The get method takes one value from each provider and passes both to
 * newInstance, which calls the constructor directly. The static create method wraps the same two
 * providers in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.remote.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class RemoteViewModel_Factory implements Factory<RemoteViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public RemoteViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public RemoteViewModel get() {
    // Each provider is read in the order of the constructor's parameters. Every RemoteViewModel
    // triggers a fresh get on both providers, so the providers decide whether these dependencies
    // are shared, not this factory.
    return newInstance(connectSDKUseCaseProvider.get(), sharePreferenceServiceProvider.get());
  }

  public static RemoteViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new RemoteViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
  }

  public static RemoteViewModel newInstance(ConnectSDKUseCase connectSDKUseCase,
      SharePreferenceService sharePreferenceService) {
    return new RemoteViewModel(connectSDKUseCase, sharePreferenceService);
  }
}
