package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import fl.a_2;

import zf.f_2;

/**
 * Returns f_2 as AppModule.providerFirebase builds it from the Context. This class adds no setup
 * of its own.
 */
public final class AppModule_ProviderFirebaseFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public AppModule_ProviderFirebaseFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public f_2 get() {
    return providerFirebase(contextProvider.get());
  }

  public static AppModule_ProviderFirebaseFactory create(a_2<Context> contextProvider) {
    return new AppModule_ProviderFirebaseFactory(contextProvider);
  }

  public static f_2 providerFirebase(Context context) {
    f_2 firebase = AppModule.INSTANCE.providerFirebase(context);
    g_2.s(firebase);
    return firebase;
  }
}
