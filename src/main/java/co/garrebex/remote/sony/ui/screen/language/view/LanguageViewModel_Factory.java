package co.garrebex.remote.sony.ui.screen.language.view;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import inject.InstanceProvider;

public final class LanguageViewModel_Factory implements InstanceProvider {
  private final InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider;

  /**
   * Only the provider is stored. The preference service is not fetched until get is called.
   */
  public LanguageViewModel_Factory(
      InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  /**
   * Resolves the preference service on each call and builds a fresh LanguageViewModel. No view
   * model is kept here.
   */
  @Override
  public LanguageViewModel get() {
    return newInstance(sharePreferenceServiceProvider.get());
  }

  public static LanguageViewModel_Factory create(
      InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new LanguageViewModel_Factory(sharePreferenceServiceProvider);
  }

  public static LanguageViewModel newInstance(SharePreferenceService sharePreferenceService) {
    return new LanguageViewModel(sharePreferenceService);
  }
}
