package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.fluttv.ConnectSDK;

import fl.a_2;

/**
 * Supplies ConnectSDK from a Context. AppModule_ProvideConnectApiFactory consumes it as its first
 * dependency.
 */
public final class AppModule_ProviderConnectSDKFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public AppModule_ProviderConnectSDKFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectSDK get() {
    return providerConnectSDK(contextProvider.get());
  }

  public static AppModule_ProviderConnectSDKFactory create(
      a_2<Context> contextProvider) {
    return new AppModule_ProviderConnectSDKFactory(contextProvider);
  }

  public static ConnectSDK providerConnectSDK(Context context) {
    ConnectSDK connectSDK = AppModule.INSTANCE.providerConnectSDK(context);
    g_2.s(connectSDK);
    return connectSDK;
  }
}
