/*
 * Exposes SonyViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String. Both get and
 * the static provide return that key after a null check, and create hands out one shared factory
 * instance.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SonyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SonyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = SonyViewModel_HiltModules.KeyModule.provide();
    // Rejects a null key here, so a missing key fails when the key is provided rather than later
    // inside the ViewModel map.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    /**
     * The holder-class idiom creates this instance on the first call to create, and the JVM keeps
     * that creation thread-safe.
     */
    private static final SonyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SonyViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
