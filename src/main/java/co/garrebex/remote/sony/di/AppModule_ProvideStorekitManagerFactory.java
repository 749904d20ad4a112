/*
 * Assembles a StorekitManager from a Context, a SharePreferenceService and an MLStoreKit through
 * AppModule.INSTANCE.provideStorekitManager. Its input types match what
 * AppModule_ProvideSharePreferenceFactory and AppModule_ProvideStoreKitFactory supply. Its output
 * type is what the AppInitializer and premium-state factories consume, so a null here surfaces as
 * an exception before either can run.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.mlstorekit.MLStoreKit;
import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideStorekitManagerFactory implements Factory<StorekitManager> {
  private final Provider<Context> contextProvider;

  /**
   * This field is typed as the SharePreferenceService class, not the SharePreferenceInterface that
   * the AppInitializer factory takes, so the two factories depend on separate bindings.
   */
  private final Provider<SharePreferenceService> localStorageProvider;

  private final Provider<MLStoreKit> mlStoreKitProvider;

  public AppModule_ProvideStorekitManagerFactory(Provider<Context> contextProvider,
      Provider<SharePreferenceService> localStorageProvider,
      Provider<MLStoreKit> mlStoreKitProvider) {
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
    this.mlStoreKitProvider = mlStoreKitProvider;
  }

  @Override
  public StorekitManager get() {
    // The providers resolve left to right: context first, then local storage, then MLStoreKit.
    return provideStorekitManager(contextProvider.get(), localStorageProvider.get(), mlStoreKitProvider.get());
  }

  public static AppModule_ProvideStorekitManagerFactory create(
      Provider<Context> contextProvider,
      Provider<SharePreferenceService> localStorageProvider,
      Provider<MLStoreKit> mlStoreKitProvider) {
    return new AppModule_ProvideStorekitManagerFactory(contextProvider, localStorageProvider, mlStoreKitProvider);
  }

  public static StorekitManager provideStorekitManager(Context context,
      SharePreferenceService localStorage, MLStoreKit mlStoreKit) {
    StorekitManager storekitManager = AppModule.INSTANCE.provideStorekitManager(context, localStorage, mlStoreKit);
    Preconditions.checkNotNullFromProvides(storekitManager);
    return storekitManager;
  }
}
