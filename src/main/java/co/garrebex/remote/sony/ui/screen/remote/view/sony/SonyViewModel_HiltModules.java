/*
 * Holds the two Hilt pieces for SonyViewModel: BindsModule exposes it as a plain ViewModel, and
 * KeyModule returns its fully qualified class name as the map key.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony;

import androidx.lifecycle.ViewModel;

public final class SonyViewModel_HiltModules {
  private SonyViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(SonyViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static String provide() {
      return "co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyViewModel";
    }
  }
}
