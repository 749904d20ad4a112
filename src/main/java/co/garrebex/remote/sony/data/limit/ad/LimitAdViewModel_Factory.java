package co.garrebex.remote.sony.data.limit.ad;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a LimitAdViewModel from a SharePreferenceService. Every get() call makes a new view model
 * and fetches storage from its Provider again.
 */
public final class LimitAdViewModel_Factory implements Factory<LimitAdViewModel> {
  private final Provider<SharePreferenceService> localStorageProvider;

  public LimitAdViewModel_Factory(Provider<SharePreferenceService> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public LimitAdViewModel get() {
    return newInstance(localStorageProvider.get());
  }

  public static LimitAdViewModel_Factory create(
      Provider<SharePreferenceService> localStorageProvider) {
    return new LimitAdViewModel_Factory(localStorageProvider);
  }

  public static LimitAdViewModel newInstance(SharePreferenceService localStorage) {
    return new LimitAdViewModel(localStorage);
  }
}
