/*
 * Declares Hilt's binding of SplashViewModel to the ViewModel type in BindsModule. KeyModule
 * supplies the fully qualified class name used as its map key.
 */
package co.garrebex.remote.sony.ui.screen.splash.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(SplashViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static String provide() {
      return "co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashViewModel";
    }
  }
}
