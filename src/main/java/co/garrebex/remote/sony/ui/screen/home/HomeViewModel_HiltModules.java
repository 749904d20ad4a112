/*
 * Gives HomeViewModel a fixed string key and an abstract binding that exposes it as a plain
 * ViewModel. KeyModule returns the key and BindsModule declares the upcast.
 */
package co.garrebex.remote.sony.ui.screen.home;

import androidx.lifecycle.ViewModel;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    // Map key under which the view model is registered
    public static String provide() {
      // The string matches HomeViewModel's fully qualified class name.
      return "co.garrebex.remote.sony.ui.screen.home.HomeViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(HomeViewModel vm);
  }
}
