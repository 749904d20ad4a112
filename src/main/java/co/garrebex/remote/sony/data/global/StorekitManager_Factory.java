/*
 * Supplies StorekitManager objects by passing three inputs to one constructor: an Android Context,
 * a SharePreferenceService and an MLStoreKit. create() stores the three Providers in a factory
 * whose get() reads them and forwards to newInstance(). Callers that already have the values can
 * call newInstance() directly.
 */
package co.garrebex.remote.sony.data.global;

import android.content.Context;

import co.garrebex.mlstorekit.MLStoreKit;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a StorekitManager from a Context, a SharePreferenceService and an MLStoreKit. Each get()
 * pulls fresh values from all three Provider sources and makes a new manager.
 */
public final class StorekitManager_Factory implements Factory<StorekitManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharePreferenceService> mlStorageProvider;

  private final Provider<MLStoreKit> mlStoreKitProvider;

  public StorekitManager_Factory(Provider<Context> contextProvider,
      Provider<SharePreferenceService> mlStorageProvider,
      Provider<MLStoreKit> mlStoreKitProvider) {
    this.contextProvider = contextProvider;
    this.mlStorageProvider = mlStorageProvider;
    this.mlStoreKitProvider = mlStoreKitProvider;
  }

  @Override
  public StorekitManager get() {
    // Arguments are evaluated left to right, so the Context Provider is read first and the
    // MLStoreKit Provider last. If any of them throws, the later ones are not read and no manager
    // is built.
    return newInstance(contextProvider.get(), mlStorageProvider.get(), mlStoreKitProvider.get());
  }

  public static StorekitManager_Factory create(Provider<Context> contextProvider,
      Provider<SharePreferenceService> mlStorageProvider,
      Provider<MLStoreKit> mlStoreKitProvider) {
    return new StorekitManager_Factory(contextProvider, mlStorageProvider, mlStoreKitProvider);
  }

  public static StorekitManager newInstance(Context context,
      SharePreferenceService mlStorage, MLStoreKit mlStoreKit) {
    return new StorekitManager(context, mlStorage, mlStoreKit);
  }
}
