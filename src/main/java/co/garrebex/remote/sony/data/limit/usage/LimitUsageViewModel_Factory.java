package co.garrebex.remote.sony.data.limit.usage;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import inject.MediaSessionInfo;

/**
 * Builds a LimitUsageViewModel from a SharePreferenceService. Every get() call makes a new view
 * model and fetches storage from its MediaSessionInfo again.
 */
public final class LimitUsageViewModel_Factory implements MediaSessionInfo<LimitUsageViewModel> {
  private final MediaSessionInfo<SharePreferenceService> localStorageProvider;

  public LimitUsageViewModel_Factory(MediaSessionInfo<SharePreferenceService> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public LimitUsageViewModel get() {
    return newInstance(localStorageProvider.get());
  }

  public static LimitUsageViewModel_Factory create(
      MediaSessionInfo<SharePreferenceService> localStorageProvider) {
    return new LimitUsageViewModel_Factory(localStorageProvider);
  }

  public static LimitUsageViewModel newInstance(SharePreferenceService localStorage) {
    return new LimitUsageViewModel(localStorage);
  }
}
