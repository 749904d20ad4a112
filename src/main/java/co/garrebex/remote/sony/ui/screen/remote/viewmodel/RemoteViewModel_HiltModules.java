/*
 * Declares Hilt's binding of RemoteViewModel to the ViewModel type in BindsModule. KeyModule
 * supplies the fully qualified class name used as its map key.
 */
package co.garrebex.remote.sony.ui.screen.remote.viewmodel;

import androidx.lifecycle.ViewModel;

public final class RemoteViewModel_HiltModules {
  private RemoteViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(RemoteViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static String provide() {
      return "co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteViewModel";
    }
  }
}
