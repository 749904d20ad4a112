/*
 * Supplies a SharePreferenceInterface from a Context through
 * DataModule.INSTANCE.provideSharePreference; AppModule_ProvideAppInitializerFactory asks for this
 * type. It follows the same shape as the AppModule factories: get() resolves the Context each
 * time, and the static helper null-checks the module result.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.di.service.SharePreferenceInterface;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DataModule_ProvideSharePreferenceFactory implements Factory<SharePreferenceInterface> {
  private final Provider<Context> contextProvider;

  public DataModule_ProvideSharePreferenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharePreferenceInterface get() {
    return provideSharePreference(contextProvider.get());
  }

  public static DataModule_ProvideSharePreferenceFactory create(
      Provider<Context> contextProvider) {
    return new DataModule_ProvideSharePreferenceFactory(contextProvider);
  }

  public static SharePreferenceInterface provideSharePreference(Context context) {
    // This calls DataModule, not AppModule, even though the method name matches
    // AppModule_ProvideSharePreferenceFactory.
    SharePreferenceInterface sharePreference = DataModule.INSTANCE.provideSharePreference(context);
    Preconditions.checkNotNullFromProvides(sharePreference);
    return sharePreference;
  }
}
