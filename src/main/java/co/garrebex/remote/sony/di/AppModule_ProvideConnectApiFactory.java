package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.fluttv.ConnectSDK;
import co.garrebex.remote.sony.connectmanager.ConnectSDKApi;

import fl.a_2;

/**
 * Factory for ConnectSDKApi. Its ConnectSDK argument is the type
 * AppModule_ProviderConnectSDKFactory returns, and ConnectSDKRepositoryImp_Factory consumes this
 * factory's output.
 */
public final class AppModule_ProvideConnectApiFactory implements a_2 {
  private final a_2<ConnectSDK> connectSDKProvider;

  private final a_2<Context> contextProvider;

  public AppModule_ProvideConnectApiFactory(a_2<ConnectSDK> connectSDKProvider,
      a_2<Context> contextProvider) {
    this.connectSDKProvider = connectSDKProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectSDKApi get() {
    // Arguments are fetched in declaration order: ConnectSDK before Context.
    return provideConnectApi(connectSDKProvider.get(), contextProvider.get());
  }

  public static AppModule_ProvideConnectApiFactory create(
      a_2<ConnectSDK> connectSDKProvider, a_2<Context> contextProvider) {
    return new AppModule_ProvideConnectApiFactory(connectSDKProvider, contextProvider);
  }

  public static ConnectSDKApi provideConnectApi(ConnectSDK connectSDK, Context context) {
    ConnectSDKApi connectSDKApi = AppModule.INSTANCE.provideConnectApi(connectSDK, context);
    g_2.s(connectSDKApi);
    return connectSDKApi;
  }
}
