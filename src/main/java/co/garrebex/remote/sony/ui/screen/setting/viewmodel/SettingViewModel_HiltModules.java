/*
 * Declares Hilt's binding of SettingViewModel to the ViewModel type in BindsModule. KeyModule
 * supplies the fully qualified class name used as its map key.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SettingViewModel_HiltModules {
  private SettingViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(SettingViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static String provide() {
      return "co.garrebex.remote.sony.ui.screen.setting.viewmodel.SettingViewModel";
    }
  }
}
