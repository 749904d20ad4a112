/*
 * Holds two nested pieces for LimitAdViewModel: an abstract binds() that types it as a ViewModel,
 * and a KeyModule whose provide() returns its fully qualified class name.
 */
package co.garrebex.remote.sony.data.limit.ad;

import androidx.lifecycle.ViewModel;

public final class LimitAdViewModel_HiltModules {
  private LimitAdViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LimitAdViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel";
    }
  }
}
