/*
 * Builds SonyViewModel objects for Dagger. Each call to get asks the stored provider for a
 * ConnectSDKUseCase and passes it through newInstance to the SonyViewModel constructor.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class SonyViewModel_Factory implements Factory<SonyViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public SonyViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  @Override
  public SonyViewModel get() {
    // The provider is asked again on every get call, so whether each SonyViewModel shares one use
    // case depends on how that provider is scoped.
    return newInstance(connectSDKUseCaseProvider.get());
  }

  public static SonyViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new SonyViewModel_Factory(connectSDKUseCaseProvider);
  }

  public static SonyViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
    return new SonyViewModel(connectSDKUseCase);
  }
}
