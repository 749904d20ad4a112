/*
 * Supplies an AppInitializer to the Dagger graph by pulling a StorekitManager and a
 * SharePreferenceInterface from their providers and passing both to
 * AppModule.INSTANCE.provideAppInitializer. get() and the static provideAppInitializer share that
 * path, so a caller that already holds both dependencies can skip the providers. Either route
 * throws if the module method returns null.
 */
package co.garrebex.remote.sony.di;

import dagger.internal.Preconditions;

import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.di.service.SharePreferenceInterface;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppModule_ProvideAppInitializerFactory implements Factory<AppInitializer> {
  private final Provider<StorekitManager> storekitManagerProvider;

  private final Provider<SharePreferenceInterface> localStorageProvider;

  public AppModule_ProvideAppInitializerFactory(
      Provider<StorekitManager> storekitManagerProvider,
      Provider<SharePreferenceInterface> localStorageProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public AppInitializer get() {
    // Both providers are resolved on every call, storekitManager first because Java evaluates
    // arguments left to right. Nothing is cached here, so each call reaches the module method
    // again.
    return provideAppInitializer(storekitManagerProvider.get(), localStorageProvider.get());
  }

  public static AppModule_ProvideAppInitializerFactory create(
      Provider<StorekitManager> storekitManagerProvider,
      Provider<SharePreferenceInterface> localStorageProvider) {
    return new AppModule_ProvideAppInitializerFactory(storekitManagerProvider, localStorageProvider);
  }

  public static AppInitializer provideAppInitializer(StorekitManager storekitManager,
      SharePreferenceInterface localStorage) {
    AppInitializer appInitializer = AppModule.INSTANCE.provideAppInitializer(storekitManager, localStorage);
    Preconditions.checkNotNullFromProvides(appInitializer);
    return appInitializer;
  }
}
