/*
 * Wraps the LimitTabViewModel key in a Factory of String. Both get() and the static provide()
 * return the value from KeyModule after a null check.
 */
package co.garrebex.remote.sony.data.limit.tab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LimitTabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LimitTabViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same instance every time. It is created when InstanceHolder is first touched,
    // and because the factory has no fields, one object serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = LimitTabViewModel_HiltModules.KeyModule.provide();
    // The key goes through Preconditions before it reaches callers.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final LimitTabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LimitTabViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
