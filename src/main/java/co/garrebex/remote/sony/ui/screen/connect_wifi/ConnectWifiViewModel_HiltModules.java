package co.garrebex.remote.sony.ui.screen.connect_wifi;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for {@link ConnectWifiViewModel}.
 */
public final class ConnectWifiViewModel_HiltModules {
  private ConnectWifiViewModel_HiltModules() {
  }

  /**
   * Binds {@link ConnectWifiViewModel} as a {@link ViewModel}.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ConnectWifiViewModel vm);
  }

  /**
   * Provides the fully qualified view model class name used as the map key.
   */
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must match ConnectWifiViewModel's package and name exactly; moving or renaming the class
      // without updating this string leaves a stale map key.
      return "co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel";
    }
  }
}
