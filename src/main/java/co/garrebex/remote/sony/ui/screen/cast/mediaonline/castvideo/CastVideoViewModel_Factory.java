/*
 * Builds CastVideoViewModel instances for dependency injection by holding one Provider for each of
 * the three constructor arguments. Every get() call resolves all three providers and passes the
 * results to newInstance(), which calls the constructor directly. create() only wraps the given
 * providers in a new factory and resolves nothing. No view model is cached here, so whether the
 * injected objects are shared depends on the providers passed in.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;
import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler;

public final class CastVideoViewModel_Factory implements Factory<CastVideoViewModel> {
  private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

  private final Provider<YoutubeDLHandler> youtubeDLHandleProvider;

  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public CastVideoViewModel_Factory(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<YoutubeDLHandler> youtubeDLHandleProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    this.youtubeDLHandleProvider = youtubeDLHandleProvider;
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public CastVideoViewModel get() {
    // The providers are read in constructor-argument order, and each call returns a new
    // CastVideoViewModel.
    return newInstance(connectSDKUseCaseProvider.get(), youtubeDLHandleProvider.get(), sharePreferenceServiceProvider.get());
  }

  public static CastVideoViewModel_Factory create(
      Provider<ConnectSDKUseCase> connectSDKUseCaseProvider,
      Provider<YoutubeDLHandler> youtubeDLHandleProvider,
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new CastVideoViewModel_Factory(connectSDKUseCaseProvider, youtubeDLHandleProvider, sharePreferenceServiceProvider);
  }

  /**
   * Takes values that are already resolved, so callers holding the objects can skip the providers.
   */
  public static CastVideoViewModel newInstance(ConnectSDKUseCase connectSDKUseCase,
      YoutubeDLHandler youtubeDLHandle, SharePreferenceService sharePreferenceService) {
    return new CastVideoViewModel(connectSDKUseCase, youtubeDLHandle, sharePreferenceService);
  }
}
