package co.garrebex.remote.sony.di;

import ce.g_2;

import co.garrebex.remote.sony.data.global.AppInitializer;
import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.di.service.SharePreferenceInterface;

import fl.a_2;

/**
 * Factory for the AppInitializer binding. The value is built by AppModule.INSTANCE, so changes to
 * how it is built belong in AppModule, not here.
 */
public final class AppModule_ProvideAppInitializerFactory implements a_2 {
  private final a_2<StorekitManager> storekitManagerProvider;

  private final a_2<SharePreferenceInterface> localStorageProvider;

  public AppModule_ProvideAppInitializerFactory(
      a_2<StorekitManager> storekitManagerProvider,
      a_2<SharePreferenceInterface> localStorageProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public AppInitializer get() {
    // Java evaluates arguments left to right, so the StorekitManager provider is asked before the
    // preference provider on each call.
    return provideAppInitializer(storekitManagerProvider.get(), localStorageProvider.get());
  }

  public static AppModule_ProvideAppInitializerFactory create(
      a_2<StorekitManager> storekitManagerProvider,
      a_2<SharePreferenceInterface> localStorageProvider) {
    return new AppModule_ProvideAppInitializerFactory(storekitManagerProvider, localStorageProvider);
  }

  /**
   * Takes the SharePreferenceInterface type, which DataModule_ProvideSharePreferenceFactory
   * supplies. AppModule's SharePreferenceService is a separate type.
   */
  public static AppInitializer provideAppInitializer(StorekitManager storekitManager,
      SharePreferenceInterface localStorage) {
    AppInitializer appInitializer = AppModule.INSTANCE.provideAppInitializer(storekitManager, localStorage);
    g_2.s(appInitializer);
    return appInitializer;
  }
}
