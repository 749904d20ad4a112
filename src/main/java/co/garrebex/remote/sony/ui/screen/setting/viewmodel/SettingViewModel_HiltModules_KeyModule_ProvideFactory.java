/*
 * Exposes SettingViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String. Both get
 * and the static provide return the class-name key after a null check, and create returns one
 * shared instance.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = SettingViewModel_HiltModules.KeyModule.provide();
    // Rejects a null key, so a missing key fails while the binding is provided.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    /**
     * The holder-class idiom creates this instance on the first call to create, and class loading
     * makes that creation thread-safe.
     */
    private static final SettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
