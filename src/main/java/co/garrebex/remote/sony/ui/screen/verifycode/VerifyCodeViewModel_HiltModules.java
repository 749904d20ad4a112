/*
 * Declares the map key and the binding that put VerifyCodeViewModel into Hilt's view model map.
 * The key is the view model's fully qualified class name, as a string.
 */
package co.garrebex.remote.sony.ui.screen.verifycode;

import androidx.lifecycle.ViewModel;

public final class VerifyCodeViewModel_HiltModules {
  private VerifyCodeViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    // Map key under which the view model is registered
    public static String provide() {
      return "co.garrebex.remote.sony.ui.screen.verifycode.VerifyCodeViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(VerifyCodeViewModel vm);
  }
}
