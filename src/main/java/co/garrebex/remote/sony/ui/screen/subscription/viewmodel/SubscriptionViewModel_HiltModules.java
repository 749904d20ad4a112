/*
 * Declares Hilt's binding of SubscriptionViewModel to the ViewModel type in BindsModule. KeyModule
 * supplies the fully qualified class name of SubscriptionViewModel as its map key.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SubscriptionViewModel_HiltModules {
  private SubscriptionViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(SubscriptionViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static String provide() {
      return "co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel";
    }
  }
}
