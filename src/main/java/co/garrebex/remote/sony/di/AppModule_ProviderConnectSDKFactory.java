/*
 * Creates the ConnectSDK object from a Context through AppModule.INSTANCE.providerConnectSDK and
 * rejects a null result.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.fluttv.ConnectSDK;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProviderConnectSDKFactory implements Factory<ConnectSDK> {
  private final Provider<Context> contextProvider;

  public AppModule_ProviderConnectSDKFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectSDK get() {
    // The same ConnectSDK type is an input of AppModule_ProvideConnectApiFactory. This factory
    // keeps no instance, so the module method runs on every get().
    return providerConnectSDK(contextProvider.get());
  }

  public static AppModule_ProviderConnectSDKFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProviderConnectSDKFactory(contextProvider);
  }

  public static ConnectSDK providerConnectSDK(Context context) {
    ConnectSDK connectSDK = AppModule.INSTANCE.providerConnectSDK(context);
    Preconditions.checkNotNullFromProvides(connectSDK);
    return connectSDK;
  }
}
