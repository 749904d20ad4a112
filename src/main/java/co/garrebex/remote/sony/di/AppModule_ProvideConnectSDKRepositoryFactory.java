package co.garrebex.remote.sony.di;

import ce.g_2;

import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp;
import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository;

import fl.a_2;

/**
 * Exposes ConnectSDKRepositoryImp under the ConnectSDKRepository type. Consumers depend on the
 * interface, while the implementation comes from ConnectSDKRepositoryImp_Factory.
 */
public final class AppModule_ProvideConnectSDKRepositoryFactory implements a_2 {
  private final a_2<ConnectSDKRepositoryImp> repositoryProvider;

  public AppModule_ProvideConnectSDKRepositoryFactory(
      a_2<ConnectSDKRepositoryImp> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConnectSDKRepository get() {
    return provideConnectSDKRepository(repositoryProvider.get());
  }

  public static AppModule_ProvideConnectSDKRepositoryFactory create(
      a_2<ConnectSDKRepositoryImp> repositoryProvider) {
    return new AppModule_ProvideConnectSDKRepositoryFactory(repositoryProvider);
  }

  /**
   * AppModule decides the mapping from implementation to interface. This method only forwards its
   * argument.
   */
  public static ConnectSDKRepository provideConnectSDKRepository(ConnectSDKRepositoryImp repository) {
    ConnectSDKRepository connectSDKRepository = AppModule.INSTANCE.provideConnectSDKRepository(repository);
    g_2.s(connectSDKRepository);
    return connectSDKRepository;
  }
}
