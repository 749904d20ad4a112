/*
 * Produces the ConnectSDKApi binding by combining a ConnectSDK instance and a Context through
 * AppModule.INSTANCE.provideConnectApi. The ConnectSDK argument comes from another provider, so
 * its own construction runs before the module method sees it.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.fluttv.ConnectSDK;
import co.garrebex.remote.sony.connectmanager.ConnectSDKApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideConnectApiFactory implements Factory<ConnectSDKApi> {
  private final Provider<ConnectSDK> connectSDKProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideConnectApiFactory(Provider<ConnectSDK> connectSDKProvider,
      Provider<Context> contextProvider) {
    this.connectSDKProvider = connectSDKProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectSDKApi get() {
    // connectSDKProvider is resolved before contextProvider. The static helper then null-checks
    // the module's result and turns a null into an exception at this point.
    return provideConnectApi(connectSDKProvider.get(), contextProvider.get());
  }

  public static AppModule_ProvideConnectApiFactory create(
      Provider<ConnectSDK> connectSDKProvider, Provider<Context> contextProvider) {
    return new AppModule_ProvideConnectApiFactory(connectSDKProvider, contextProvider);
  }

  public static ConnectSDKApi provideConnectApi(ConnectSDK connectSDK, Context context) {
    ConnectSDKApi connectSDKApi = AppModule.INSTANCE.provideConnectApi(connectSDK, context);
    Preconditions.checkNotNullFromProvides(connectSDKApi);
    return connectSDKApi;
  }
}
