/*
 * Exposes the Discover view model key as a Factory<String>. get() and the static provide() both
 * read KeyModule.provide() and check that the result is not null before returning it.
 */
package co.garrebex.remote.sony.ui.screen.discover;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DiscoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DiscoverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns a single shared instance that is built when InstanceHolder is first loaded. The
    // factory has no fields, so one instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = DiscoverViewModel_HiltModules.KeyModule.provide();
    // Throws if the key method ever returns null, so callers never receive a null key.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final DiscoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DiscoverViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
