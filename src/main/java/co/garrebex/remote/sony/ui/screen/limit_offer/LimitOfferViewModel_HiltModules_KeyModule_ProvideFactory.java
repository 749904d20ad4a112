/*
 * Exposes the LimitOffer view model key as a Factory<String>. get() and the static provide() both
 * read KeyModule.provide() and check that the result is not null before returning it.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LimitOfferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LimitOfferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns a single shared instance that is built when InstanceHolder is first loaded. The
    // factory has no fields, so one instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = LimitOfferViewModel_HiltModules.KeyModule.provide();
    // Throws if the key method returns null, so a null key never reaches callers.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final LimitOfferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LimitOfferViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
