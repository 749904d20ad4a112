package co.garrebex.remote.sony.ui.screen.channel.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Hilt modules for {@link ChannelViewModel}.
 */
public final class ChannelViewModel_HiltModules {
  private ChannelViewModel_HiltModules() {
  }

  /**
   * Binds {@link ChannelViewModel} as a {@link ViewModel}.
   */
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ChannelViewModel vm);
  }

  /**
   * Provides the fully qualified view model class name used as the map key.
   */
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must match ChannelViewModel's package and name exactly; moving or renaming the class
      // without updating this string leaves a stale map key.
      return "co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel";
    }
  }
}
