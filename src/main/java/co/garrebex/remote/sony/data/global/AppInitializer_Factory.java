/*
 * Supplies AppInitializer objects, either through get() on a factory that create() builds from two
 * Providers, or directly through newInstance() when both values are already in hand. Both paths
 * end in the same constructor call, so each result is a new AppInitializer.
 */
package co.garrebex.remote.sony.data.global;

import co.garrebex.remote.sony.di.service.SharePreferenceInterface;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an AppInitializer from two Provider sources. get() asks each source again on
 * every call, so whether instances are shared is up to those sources.
 */
public final class AppInitializer_Factory implements Factory<AppInitializer> {
  private final Provider<StorekitManager> storekitManagerProvider;

  private final Provider<SharePreferenceInterface> localStorageProvider;

  public AppInitializer_Factory(Provider<StorekitManager> storekitManagerProvider,
      Provider<SharePreferenceInterface> localStorageProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public AppInitializer get() {
    // Arguments are read left to right, StorekitManager first and then the preference interface.
    // If the first Provider throws, the second is never asked and nothing is built.
    return newInstance(storekitManagerProvider.get(), localStorageProvider.get());
  }

  public static AppInitializer_Factory create(
      Provider<StorekitManager> storekitManagerProvider,
      Provider<SharePreferenceInterface> localStorageProvider) {
    return new AppInitializer_Factory(storekitManagerProvider, localStorageProvider);
  }

  public static AppInitializer newInstance(StorekitManager storekitManager,
      SharePreferenceInterface localStorage) {
    return new AppInitializer(storekitManager, localStorage);
  }
}
