package co.garrebex.remote.sony.data.limit.usage;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a LimitUsageViewModel from a SharePreferenceService. Every get() call makes a new view
 * model and fetches storage from its Provider again.
 */
public final class LimitUsageViewModel_Factory implements Factory<LimitUsageViewModel> {
  private final Provider<SharePreferenceService> localStorageProvider;

  public LimitUsageViewModel_Factory(Provider<SharePreferenceService> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public LimitUsageViewModel get() {
    return newInstance(localStorageProvider.get());
  }

  public static LimitUsageViewModel_Factory create(
      Provider<SharePreferenceService> localStorageProvider) {
    return new LimitUsageViewModel_Factory(localStorageProvider);
  }

  public static LimitUsageViewModel newInstance(SharePreferenceService localStorage) {
    return new LimitUsageViewModel(localStorage);
  }
}
