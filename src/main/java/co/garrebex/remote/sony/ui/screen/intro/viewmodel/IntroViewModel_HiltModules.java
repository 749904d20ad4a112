/*
 * Gives IntroViewModel a fixed string key and an abstract binding that exposes it as a plain
 * ViewModel. KeyModule returns the key and BindsModule declares the upcast.
 */
package co.garrebex.remote.sony.ui.screen.intro.viewmodel;

import androidx.lifecycle.ViewModel;

public final class IntroViewModel_HiltModules {
  private IntroViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    // Map key under which the view model is registered
    public static String provide() {
      // The string matches IntroViewModel's fully qualified class name.
      return "co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(IntroViewModel vm);
  }
}
