/*
 * Exposes the Language view model key as a Factory<String>. get() and the static provide() both
 * read KeyModule.provide() and check that the result is not null before returning it.
 */
package co.garrebex.remote.sony.ui.screen.language.view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanguageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LanguageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns a single shared instance that is built when InstanceHolder is first loaded. The
    // factory has no fields, so one instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = LanguageViewModel_HiltModules.KeyModule.provide();
    // Throws if the key method returns null, so callers never receive a null key.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final LanguageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LanguageViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
