package co.garrebex.remote.sony.data.limit.tab;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import inject.MediaSessionInfo;

/**
 * Builds a LimitTabViewModel from a SharePreferenceService. Every get() call makes a new view
 * model and fetches the service from its MediaSessionInfo again.
 */
public final class LimitTabViewModel_Factory implements MediaSessionInfo<LimitTabViewModel> {
  private final MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider;

  public LimitTabViewModel_Factory(
      MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public LimitTabViewModel get() {
    return newInstance(sharePreferenceServiceProvider.get());
  }

  public static LimitTabViewModel_Factory create(
      MediaSessionInfo<SharePreferenceService> sharePreferenceServiceProvider) {
    return new LimitTabViewModel_Factory(sharePreferenceServiceProvider);
  }

  /**
   * Static path for callers that already hold a SharePreferenceService and do not need the
   * MediaSessionInfo.
   */
  public static LimitTabViewModel newInstance(SharePreferenceService sharePreferenceService) {
    return new LimitTabViewModel(sharePreferenceService);
  }
}
