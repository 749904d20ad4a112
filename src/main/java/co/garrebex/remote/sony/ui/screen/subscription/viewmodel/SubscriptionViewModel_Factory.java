/*
 * Builds SubscriptionViewModel objects for Dagger from two providers: one for StorekitManager and
 * one for SharePreferenceService. The get method takes one value from each provider and passes
 * them to newInstance in the constructor's parameter order. The static create method wraps the
 * providers in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.data.global.StorekitManager;
import co.garrebex.remote.sony.di.service.SharePreferenceService;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<StorekitManager> storekitManagerProvider;

  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public SubscriptionViewModel_Factory(Provider<StorekitManager> storekitManagerProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.storekitManagerProvider = storekitManagerProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // The StorekitManager is fetched before the preference service on every call, so each
    // SubscriptionViewModel gets whatever instances the providers' scopes yield.
    return newInstance(storekitManagerProvider.get(), sharePreferenceServiceProvider.get());
  }

  public static SubscriptionViewModel_Factory create(
      Provider<StorekitManager> storekitManagerProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new SubscriptionViewModel_Factory(storekitManagerProvider, sharePreferenceServiceProvider);
  }

  public static SubscriptionViewModel newInstance(StorekitManager storekitManager,
      SharePreferenceService sharePreferenceService) {
    return new SubscriptionViewModel(storekitManager, sharePreferenceService);
  }
}
