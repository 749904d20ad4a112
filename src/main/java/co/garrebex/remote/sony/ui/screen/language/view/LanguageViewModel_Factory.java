/*
 * Builds a LanguageViewModel from a SharePreferenceService obtained through the injected Provider.
 * get() resolves the service and forwards it to the static newInstance, and create() only wraps a
 * provider in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.language.view;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

public final class LanguageViewModel_Factory implements Factory<LanguageViewModel> {
  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public LanguageViewModel_Factory(
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  @Override
  public LanguageViewModel get() {
    // The provider is asked for a service on every call, and each call constructs a separate view
    // model. Whether the service itself is shared depends on how the provider is scoped.
    return newInstance(sharePreferenceServiceProvider.get());
  }

  public static LanguageViewModel_Factory create(
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new LanguageViewModel_Factory(sharePreferenceServiceProvider);
  }

  public static LanguageViewModel newInstance(SharePreferenceService sharePreferenceService) {
    return new LanguageViewModel(sharePreferenceService);
  }
}
