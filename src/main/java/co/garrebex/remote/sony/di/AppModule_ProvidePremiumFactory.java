package co.garrebex.remote.sony.di;

import ce.g_2;

import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.data.global.StorekitState;

import fl.a_2;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Provides the StorekitState StateFlow taken from StorekitManager, so subscribers observe the
 * state without holding the manager.
 */
public final class AppModule_ProvidePremiumFactory implements a_2 {
  private final a_2<StorekitManager> storekitManagerProvider;

  public AppModule_ProvidePremiumFactory(a_2<StorekitManager> storekitManagerProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
  }

  @Override
  public StateFlow<StorekitState> get() {
    return providePremium(storekitManagerProvider.get());
  }

  public static AppModule_ProvidePremiumFactory create(
      a_2<StorekitManager> storekitManagerProvider) {
    return new AppModule_ProvidePremiumFactory(storekitManagerProvider);
  }

  /**
   * Each call asks AppModule for the flow again. AppModule decides whether it is the same flow
   * object each time.
   */
  public static StateFlow<StorekitState> providePremium(StorekitManager storekitManager) {
    StateFlow<StorekitState> premium = AppModule.INSTANCE.providePremium(storekitManager);
    g_2.s(premium);
    return premium;
  }
}
