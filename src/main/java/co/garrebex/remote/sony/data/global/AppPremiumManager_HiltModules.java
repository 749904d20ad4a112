/*
 * Holds two nested pieces for AppPremiumManager: an abstract binds() that takes it as a ViewModel,
 * and a KeyModule whose provide() returns its fully qualified class name as a String.
 */
package co.garrebex.remote.sony.data.global;

import androidx.lifecycle.ViewModel;

public final class AppPremiumManager_HiltModules {
  private AppPremiumManager_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(AppPremiumManager vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "co.garrebex.remote.sony.data.global.AppPremiumManager";
    }
  }
}
