/*
 * Exposes SplashViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String. Both get
 * and the static provide return the class-name key after a null check, and create returns one
 * shared instance.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SplashViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = SplashViewModel_HiltModules.KeyModule.provide();
    // Rejects a null key, so a missing key fails while the binding is provided.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    /**
     * The holder-class idiom creates this instance on the first call to create, and class loading
     * makes that creation thread-safe.
     */
    private static final SplashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
