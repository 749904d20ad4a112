package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.mlstorekit.MLStoreKit;
import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

import fl.a_2;

/**
 * Builds StorekitManager from three dependencies. AppInitializer and the premium StateFlow both
 * take StorekitManager, so they depend on this factory's output.
 */
public final class AppModule_ProvideStorekitManagerFactory implements a_2 {
  private final a_2<Context> contextProvider;

  private final a_2<SharePreferenceService> localStorageProvider;

  private final a_2<MLStoreKit> mlStoreKitProvider;

  public AppModule_ProvideStorekitManagerFactory(a_2<Context> contextProvider,
      a_2<SharePreferenceService> localStorageProvider,
      a_2<MLStoreKit> mlStoreKitProvider) {
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
    this.mlStoreKitProvider = mlStoreKitProvider;
  }

  @Override
  public StorekitManager get() {
    // Providers are queried left to right: Context, then the preference service, then MLStoreKit.
    return provideStorekitManager(contextProvider.get(), localStorageProvider.get(), mlStoreKitProvider.get());
  }

  public static AppModule_ProvideStorekitManagerFactory create(
      a_2<Context> contextProvider,
      a_2<SharePreferenceService> localStorageProvider,
      a_2<MLStoreKit> mlStoreKitProvider) {
    return new AppModule_ProvideStorekitManagerFactory(contextProvider, localStorageProvider, mlStoreKitProvider);
  }

  /**
   * Takes the concrete SharePreferenceService rather than SharePreferenceInterface. Changing this
   * parameter type changes which binding gets injected.
   */
  public static StorekitManager provideStorekitManager(Context context,
      SharePreferenceService localStorage, MLStoreKit mlStoreKit) {
    StorekitManager storekitManager = AppModule.INSTANCE.provideStorekitManager(context, localStorage, mlStoreKit);
    g_2.s(storekitManager);
    return storekitManager;
  }
}
