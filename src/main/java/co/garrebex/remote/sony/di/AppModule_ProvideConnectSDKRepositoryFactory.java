/*
 * Exposes the concrete ConnectSDKRepositoryImp under the ConnectSDKRepository type by passing it
 * through AppModule.INSTANCE.provideConnectSDKRepository. The implementation arrives ready-made
 * from repositoryProvider, so this factory has no say in how it is built. It only chooses the type
 * under which dependents receive it.
 */
package co.garrebex.remote.sony.di;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp;
import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideConnectSDKRepositoryFactory implements Factory<ConnectSDKRepository> {
  private final Provider<ConnectSDKRepositoryImp> repositoryProvider;

  public AppModule_ProvideConnectSDKRepositoryFactory(
      Provider<ConnectSDKRepositoryImp> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConnectSDKRepository get() {
    return provideConnectSDKRepository(repositoryProvider.get());
  }

  public static AppModule_ProvideConnectSDKRepositoryFactory create(
      Provider<ConnectSDKRepositoryImp> repositoryProvider) {
    return new AppModule_ProvideConnectSDKRepositoryFactory(repositoryProvider);
  }

  public static ConnectSDKRepository provideConnectSDKRepository(ConnectSDKRepositoryImp repository) {
    // A null from the module method is rejected here with an exception rather than being returned
    // as the interface binding.
    ConnectSDKRepository connectSDKRepository = AppModule.INSTANCE.provideConnectSDKRepository(repository);
    Preconditions.checkNotNullFromProvides(connectSDKRepository);
    return connectSDKRepository;
  }
}
