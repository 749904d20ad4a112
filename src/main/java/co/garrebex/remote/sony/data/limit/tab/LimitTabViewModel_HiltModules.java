/*
 * Pairs two nested holders for LimitTabViewModel: BindsModule declares binds(), which accepts the
 * view model as a ViewModel, and KeyModule's provide() returns the class's fully qualified name.
 */
package co.garrebex.remote.sony.data.limit.tab;

import androidx.lifecycle.ViewModel;

public final class LimitTabViewModel_HiltModules {
  private LimitTabViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LimitTabViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "co.garrebex.remote.sony.data.limit.tab.LimitTabViewModel";
    }
  }
}
