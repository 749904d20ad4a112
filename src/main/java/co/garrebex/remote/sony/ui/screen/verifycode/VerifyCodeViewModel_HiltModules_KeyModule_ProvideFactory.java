/*
 * A Dagger factory for the VerifyCodeViewModel map key. get and the static provide both return
 * KeyModule's key after a non-null check. create always hands out one shared instance, held in
 * InstanceHolder until first use.
 */
package co.garrebex.remote.sony.ui.screen.verifycode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifyCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VerifyCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = VerifyCodeViewModel_HiltModules.KeyModule.provide();
    Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final VerifyCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyCodeViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
