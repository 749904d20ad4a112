package co.garrebex.remote.sony.ui.screen.connect_wifi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ConnectWifiViewModel class name as a String key. get() and the static provide()
 * return the same checked value. create() returns one lazily built instance from InstanceHolder
 * instead of allocating a new factory on each call.
 */
public final class ConnectWifiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConnectWifiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = ConnectWifiViewModel_HiltModules.KeyModule.provide();
    // Throws NullPointerException on a null key, so it never returns null.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final ConnectWifiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectWifiViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
