package co.garrebex.remote.sony.data.global;

import android.content.Context;

import co.garrebex.mlstorekit.MLStoreKit;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

import inject.MediaSessionInfo;

/**
 * Builds a StorekitManager from a Context, a SharePreferenceService and an MLStoreKit. Each get()
 * pulls fresh values from all three MediaSessionInfo sources and makes a new manager.
 */
public final class StorekitManager_Factory implements MediaSessionInfo<StorekitManager> {
  private final MediaSessionInfo<Context> contextProvider;

  private final MediaSessionInfo<SharePreferenceService> mlStorageProvider;

  private final MediaSessionInfo<MLStoreKit> mlStoreKitProvider;

  public StorekitManager_Factory(MediaSessionInfo<Context> contextProvider,
      MediaSessionInfo<SharePreferenceService> mlStorageProvider,
      MediaSessionInfo<MLStoreKit> mlStoreKitProvider) {
    this.contextProvider = contextProvider;
    this.mlStorageProvider = mlStorageProvider;
    this.mlStoreKitProvider = mlStoreKitProvider;
  }

  @Override
  public StorekitManager get() {
    // The order must match the StorekitManager constructor: context, then storage, then store kit.
    return newInstance(contextProvider.get(), mlStorageProvider.get(), mlStoreKitProvider.get());
  }

  public static StorekitManager_Factory create(MediaSessionInfo<Context> contextProvider,
      MediaSessionInfo<SharePreferenceService> mlStorageProvider,
      MediaSessionInfo<MLStoreKit> mlStoreKitProvider) {
    return new StorekitManager_Factory(contextProvider, mlStorageProvider, mlStoreKitProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies.
   */
  public static StorekitManager newInstance(Context context,
      SharePreferenceService mlStorage, MLStoreKit mlStoreKit) {
    return new StorekitManager(context, mlStorage, mlStoreKit);
  }
}
