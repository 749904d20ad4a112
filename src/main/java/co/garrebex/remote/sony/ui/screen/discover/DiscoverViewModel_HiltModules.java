/*
 * Gives DiscoverViewModel a fixed string key and an abstract binding that exposes it as a plain
 * ViewModel. KeyModule returns the key and BindsModule declares the upcast.
 */
package co.garrebex.remote.sony.ui.screen.discover;

import androidx.lifecycle.ViewModel;

public final class DiscoverViewModel_HiltModules {
  private DiscoverViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    // Map key under which the view model is registered
    public static String provide() {
      // The string matches DiscoverViewModel's fully qualified class name.
      return "co.garrebex.remote.sony.ui.screen.discover.DiscoverViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(DiscoverViewModel vm);
  }
}
