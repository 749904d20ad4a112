package co.garrebex.remote.sony.data.repository;

import co.garrebex.remote.sony.connectmanager.ConnectSDKApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds ConnectSDKRepositoryImp directly through its constructor. Unlike the module factories
 * here, no module method and no Preconditions call sit in between.
 */
public final class ConnectSDKRepositoryImp_Factory implements Factory<ConnectSDKRepositoryImp> {
  private final Provider<ConnectSDKApi> connectSDKApiProvider;

  public ConnectSDKRepositoryImp_Factory(Provider<ConnectSDKApi> connectSDKApiProvider) {
    this.connectSDKApiProvider = connectSDKApiProvider;
  }

  @Override
  public ConnectSDKRepositoryImp get() {
    // A ConnectSDKApi is fetched from the provider on every get call.
    return newInstance(connectSDKApiProvider.get());
  }

  public static ConnectSDKRepositoryImp_Factory create(
      Provider<ConnectSDKApi> connectSDKApiProvider) {
    return new ConnectSDKRepositoryImp_Factory(connectSDKApiProvider);
  }

  public static ConnectSDKRepositoryImp newInstance(ConnectSDKApi connectSDKApi) {
    return new ConnectSDKRepositoryImp(connectSDKApi);
  }
}
