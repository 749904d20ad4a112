/*
 * Builds ConnectSDKService objects from a Context and a ConnectSDK. get() takes one value from
 * each provider and hands them to newInstance, which calls the constructor, so each get()
 * constructs a new service. create wraps two providers in a factory.
 */
package co.garrebex.remote.sony.connectmanager;

import android.content.Context;

import co.garrebex.fluttv.ConnectSDK;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectSDKService_Factory implements Factory<ConnectSDKService> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectSDK> connectSDKProvider;

  public ConnectSDKService_Factory(Provider<Context> contextProvider,
      Provider<ConnectSDK> connectSDKProvider) {
    this.contextProvider = contextProvider;
    this.connectSDKProvider = connectSDKProvider;
  }

  @Override
  public ConnectSDKService get() {
    // Both providers are read each time get() runs, so any scoping depends on what those providers
    // return.
    return newInstance(contextProvider.get(), connectSDKProvider.get());
  }

  public static ConnectSDKService_Factory create(Provider<Context> contextProvider,
      Provider<ConnectSDK> connectSDKProvider) {
    return new ConnectSDKService_Factory(contextProvider, connectSDKProvider);
  }

  public static ConnectSDKService newInstance(Context context, ConnectSDK connectSDK) {
    return new ConnectSDKService(context, connectSDK);
  }
}
