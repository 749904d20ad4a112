/*
 * Writes two dependencies into an App's fields: a StateFlow of StorekitState and a
 * SharePreferenceService. injectMembers takes one value from each provider and assigns it through
 * the static inject helpers, which can also be called directly with ready-made values. create is a
 * static shortcut for the constructor.
 */
package co.garrebex.remote.sony.activity;

import co.garrebex.remote.sony.data.global.StorekitState;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.flow.StateFlow;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<StateFlow<StorekitState>> storekitStateFlowProvider;

  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public App_MembersInjector(
      Provider<StateFlow<StorekitState>> storekitStateFlowProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.storekitStateFlowProvider = storekitStateFlowProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  public static MembersInjector<App> create(
      Provider<StateFlow<StorekitState>> storekitStateFlowProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new App_MembersInjector(storekitStateFlowProvider, sharePreferenceServiceProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each get() call happens here, at injection time, so nothing is resolved when the injector is
    // constructed.
    injectStorekitStateFlow(instance, storekitStateFlowProvider.get());
    injectSharePreferenceService(instance, sharePreferenceServiceProvider.get());
  }

  public static void injectStorekitStateFlow(App instance,
      StateFlow<StorekitState> storekitStateFlow) {
    // Direct field write from another class, so App's field must not be private; the same applies
    // to sharePreferenceService.
    instance.storekitStateFlow = storekitStateFlow;
  }

  public static void injectSharePreferenceService(App instance,
      SharePreferenceService sharePreferenceService) {
    instance.sharePreferenceService = sharePreferenceService;
  }
}
