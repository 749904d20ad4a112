/*
 * Builds the MLStoreKit binding by passing a Context to AppModule.INSTANCE.provideStoreKit and
 * refuses a null result.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.mlstorekit.MLStoreKit;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideStoreKitFactory implements Factory<MLStoreKit> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideStoreKitFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MLStoreKit get() {
    // The Context is fetched fresh on each get(), and the module method runs every time. This
    // factory keeps no instance of its own.
    return provideStoreKit(contextProvider.get());
  }

  public static AppModule_ProvideStoreKitFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideStoreKitFactory(contextProvider);
  }

  public static MLStoreKit provideStoreKit(Context context) {
    MLStoreKit mlStoreKit = AppModule.INSTANCE.provideStoreKit(context);
    Preconditions.checkNotNullFromProvides(mlStoreKit);
    return mlStoreKit;
  }
}
