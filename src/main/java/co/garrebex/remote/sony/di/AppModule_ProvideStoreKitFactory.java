package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.mlstorekit.MLStoreKit;

import fl.a_2;

/**
 * Factory for MLStoreKit, built from a Context. AppModule_ProvideStorekitManagerFactory takes this
 * type as its third dependency.
 */
public final class AppModule_ProvideStoreKitFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public AppModule_ProvideStoreKitFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MLStoreKit get() {
    return provideStoreKit(contextProvider.get());
  }

  public static AppModule_ProvideStoreKitFactory create(a_2<Context> contextProvider) {
    return new AppModule_ProvideStoreKitFactory(contextProvider);
  }

  public static MLStoreKit provideStoreKit(Context context) {
    MLStoreKit mlStoreKit = AppModule.INSTANCE.provideStoreKit(context);
    g_2.s(mlStoreKit);
    return mlStoreKit;
  }
}
