/*
 * Provides two nested pieces for LimitUsageViewModel: BindsModule's abstract binds() takes it as a
 * ViewModel, and KeyModule.provide() gives its fully qualified class name as a literal.
 */
package co.garrebex.remote.sony.data.limit.usage;

import androidx.lifecycle.ViewModel;

public final class LimitUsageViewModel_HiltModules {
  private LimitUsageViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LimitUsageViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel";
    }
  }
}
