package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for {@link CastVideoViewModel}.
 */
public final class CastVideoViewModel_HiltModules {
  private CastVideoViewModel_HiltModules() {
  }

  /**
   * Binds {@link CastVideoViewModel} as a {@link ViewModel}.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CastVideoViewModel vm);
  }

  /**
   * Provides the fully qualified view model class name used as the map key.
   */
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must match CastVideoViewModel's package and name exactly; moving or renaming the class
      // without updating this string leaves a stale map key.
      return "co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel";
    }
  }
}
