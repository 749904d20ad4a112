package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import fl.a_2;

/**
 * Supplies SharePreferenceService, the concrete type that StorekitManager takes. The
 * SharePreferenceInterface binding comes from DataModule_ProvideSharePreferenceFactory, so the two
 * are separate bindings.
 */
public final class AppModule_ProvideSharePreferenceFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public AppModule_ProvideSharePreferenceFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharePreferenceService get() {
    return provideSharePreference(contextProvider.get());
  }

  public static AppModule_ProvideSharePreferenceFactory create(
      a_2<Context> contextProvider) {
    return new AppModule_ProvideSharePreferenceFactory(contextProvider);
  }

  public static SharePreferenceService provideSharePreference(Context context) {
    SharePreferenceService sharePreferenceService = AppModule.INSTANCE.provideSharePreference(context);
    g_2.s(sharePreferenceService);
    return sharePreferenceService;
  }
}
