package co.garrebex.remote.sony.di;

import android.content.Context;

import ce.g_2;

import co.garrebex.remote.sony.di.service.SharePreferenceInterface;

import fl.a_2;

/**
 * Supplies SharePreferenceInterface from DataModule rather than AppModule.
 * AppModule_ProvideAppInitializerFactory takes this type, while StorekitManager takes the separate
 * SharePreferenceService.
 */
public final class DataModule_ProvideSharePreferenceFactory implements a_2 {
  private final a_2<Context> contextProvider;

  public DataModule_ProvideSharePreferenceFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharePreferenceInterface get() {
    return provideSharePreference(contextProvider.get());
  }

  public static DataModule_ProvideSharePreferenceFactory create(
      a_2<Context> contextProvider) {
    return new DataModule_ProvideSharePreferenceFactory(contextProvider);
  }

  public static SharePreferenceInterface provideSharePreference(Context context) {
    SharePreferenceInterface sharePreference = DataModule.INSTANCE.provideSharePreference(context);
    g_2.s(sharePreference);
    return sharePreference;
  }
}
