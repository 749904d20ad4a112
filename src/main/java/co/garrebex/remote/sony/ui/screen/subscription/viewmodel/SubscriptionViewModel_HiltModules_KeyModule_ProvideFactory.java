/*
 * Exposes SubscriptionViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String. Both
 * get and the static provide return the class-name key after a null check, and create returns one
 * shared instance.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = SubscriptionViewModel_HiltModules.KeyModule.provide();
    // Rejects a null key, so a missing key fails while the binding is provided and not later when
    // a ViewModel is looked up.
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    /**
     * The holder-class idiom creates this instance on the first call to create, and class loading
     * makes that creation thread-safe.
     */
    private static final SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
