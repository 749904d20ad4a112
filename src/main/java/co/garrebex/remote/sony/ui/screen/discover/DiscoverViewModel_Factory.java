package co.garrebex.remote.sony.ui.screen.discover;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.InstanceProvider;

public final class DiscoverViewModel_Factory implements InstanceProvider {
  private final InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  public DiscoverViewModel_Factory(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
  }

  /**
   * Each call resolves the use case from the provider and builds a new DiscoverViewModel. The
   * factory keeps no instance.
   */
  @Override
  public DiscoverViewModel get() {
    return newInstance(connectSDKUseCaseProvider.get());
  }

  public static DiscoverViewModel_Factory create(
      InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
    return new DiscoverViewModel_Factory(connectSDKUseCaseProvider);
  }

  /**
   * Lets callers that already hold the use case build the view model without a factory.
   */
  public static DiscoverViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
    return new DiscoverViewModel(connectSDKUseCase);
  }
}
