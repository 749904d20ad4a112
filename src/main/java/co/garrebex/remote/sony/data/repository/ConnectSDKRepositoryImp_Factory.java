package co.garrebex.remote.sony.data.repository;

import co.garrebex.remote.sony.connectmanager.ConnectSDKApi;

import fl.a_2;

/**
 * Builds ConnectSDKRepositoryImp directly through its constructor. Unlike the module factories
 * here, no module method and no g_2 call sit in between.
 */
public final class ConnectSDKRepositoryImp_Factory implements a_2 {
  private final a_2<ConnectSDKApi> connectSDKApiProvider;

  public ConnectSDKRepositoryImp_Factory(a_2<ConnectSDKApi> connectSDKApiProvider) {
    this.connectSDKApiProvider = connectSDKApiProvider;
  }

  @Override
  public ConnectSDKRepositoryImp get() {
    // A ConnectSDKApi is fetched from the provider on every get call.
    return newInstance(connectSDKApiProvider.get());
  }

  public static ConnectSDKRepositoryImp_Factory create(
      a_2<ConnectSDKApi> connectSDKApiProvider) {
    return new ConnectSDKRepositoryImp_Factory(connectSDKApiProvider);
  }

  public static ConnectSDKRepositoryImp newInstance(ConnectSDKApi connectSDKApi) {
    return new ConnectSDKRepositoryImp(connectSDKApi);
  }
}
