package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for {@link IPTVViewModel}.
 */
public final class IPTVViewModel_HiltModules {
  private IPTVViewModel_HiltModules() {
  }

  /**
   * Binds {@link IPTVViewModel} as a {@link ViewModel}.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(IPTVViewModel vm);
  }

  /**
   * Provides the fully qualified view model class name used as the map key.
   */
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must match IPTVViewModel's package and name exactly; moving or renaming the class without
      // updating this leaves a stale key.
      return "co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel";
    }
  }
}
