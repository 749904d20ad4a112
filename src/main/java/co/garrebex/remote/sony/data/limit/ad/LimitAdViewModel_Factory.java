package co.garrebex.remote.sony.data.limit.ad;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import inject.MediaSessionInfo;

/**
 * Builds a LimitAdViewModel from a SharePreferenceService. Every get() call makes a new view model
 * and fetches storage from its MediaSessionInfo again.
 */
public final class LimitAdViewModel_Factory implements MediaSessionInfo<LimitAdViewModel> {
  private final MediaSessionInfo<SharePreferenceService> localStorageProvider;

  public LimitAdViewModel_Factory(MediaSessionInfo<SharePreferenceService> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public LimitAdViewModel get() {
    return newInstance(localStorageProvider.get());
  }

  public static LimitAdViewModel_Factory create(
      MediaSessionInfo<SharePreferenceService> localStorageProvider) {
    return new LimitAdViewModel_Factory(localStorageProvider);
  }

  public static LimitAdViewModel newInstance(SharePreferenceService localStorage) {
    return new LimitAdViewModel(localStorage);
  }
}
