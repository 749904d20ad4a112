/*
 * Exposes the AppPremiumManager key string as a Factory. Both get() and the static provide()
 * return the same checked value from KeyModule.
 */
package co.garrebex.remote.sony.data.global;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppPremiumManager_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AppPremiumManager_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initializes InstanceHolder once, on first access, so every create() call returns the
    // same instance, which holds no fields.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = AppPremiumManager_HiltModules.KeyModule.provide();
    // The key goes through Preconditions before it reaches callers.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final AppPremiumManager_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppPremiumManager_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
