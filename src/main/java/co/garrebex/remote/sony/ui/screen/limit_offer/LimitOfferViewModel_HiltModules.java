/*
 * Gives LimitOfferViewModel a fixed string key and an abstract binding that exposes it as a plain
 * ViewModel. KeyModule returns the key and BindsModule declares the upcast.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer;

import androidx.lifecycle.ViewModel;

public final class LimitOfferViewModel_HiltModules {
  private LimitOfferViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    // Map key under which the view model is registered
    public static String provide() {
      // The string matches LimitOfferViewModel's fully qualified class name, including the
      // limit_offer package segment.
      return "co.garrebex.remote.sony.ui.screen.limit_offer.LimitOfferViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(LimitOfferViewModel vm);
  }
}
