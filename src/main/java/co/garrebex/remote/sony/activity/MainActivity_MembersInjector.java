/*
 * Injects MainActivity's one dependency, a SharePreferenceService. injectMembers takes it from the
 * provider at injection time and assigns it through the static helper, which can also be used
 * directly. create is a static shortcut for the constructor.
 */
package co.garrebex.remote.sony.activity;

import co.garrebex.remote.sony.di.service.SharePreferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

  public MainActivity_MembersInjector(
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharePreferenceService> sharePreferenceServiceProvider) {
    return new MainActivity_MembersInjector(sharePreferenceServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSharePreferenceService(instance, sharePreferenceServiceProvider.get());
  }

  public static void injectSharePreferenceService(MainActivity instance,
      SharePreferenceService sharePreferenceService) {
    // Direct field write from another class, so MainActivity's field must not be private.
    instance.sharePreferenceService = sharePreferenceService;
  }
}
