package co.garrebex.remote.sony.data.limit.tab;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a LimitTabViewModel from a SharePreferenceService. Every get() call makes a new view
 * model and fetches the service from its Provider again.
 */
public final class LimitTabViewModel_Factory implements Factory<LimitTabViewModel> {
  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public LimitTabViewModel_Factory(
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public LimitTabViewModel get() {
    return newInstance(sharePreferenceServiceProvider.get());
  }

  public static LimitTabViewModel_Factory create(
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new LimitTabViewModel_Factory(sharePreferenceServiceProvider);
  }

  /**
   * Static path for callers that already hold a SharePreferenceService and do not need the
   * Provider.
   */
  public static LimitTabViewModel newInstance(SharePreferenceService sharePreferenceService) {
    return new LimitTabViewModel(sharePreferenceService);
  }
}
