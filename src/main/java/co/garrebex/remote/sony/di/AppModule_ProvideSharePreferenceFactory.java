/*
 * Supplies a SharePreferenceService built by AppModule.INSTANCE.provideSharePreference from a
 * Context. It is a separate binding from the SharePreferenceInterface that
 * DataModule_ProvideSharePreferenceFactory supplies. The two module methods share a name but
 * return different types.
 */
package co.garrebex.remote.sony.di;

import android.content.Context;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideSharePreferenceFactory implements Factory<SharePreferenceService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSharePreferenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharePreferenceService get() {
    return provideSharePreference(contextProvider.get());
  }

  public static AppModule_ProvideSharePreferenceFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSharePreferenceFactory(contextProvider);
  }

  public static SharePreferenceService provideSharePreference(Context context) {
    SharePreferenceService sharePreferenceService = AppModule.INSTANCE.provideSharePreference(context);
    // A null result stops here with an exception instead of reaching dependents that take a
    // SharePreferenceService, such as the StorekitManager factory.
    Preconditions.checkNotNullFromProvides(sharePreferenceService);
    return sharePreferenceService;
  }
}
