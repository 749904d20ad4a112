package co.garrebex.remote.sony.data.limit.ad;

import checks.ProvisionChecks;

import inject.MediaSessionInfo;

/**
 * Serves the LimitAdViewModel key string. It holds no state, so one shared instance serves every
 * caller.
 */
public final class LimitAdViewModel_HiltModules_KeyModule_ProvideFactory implements MediaSessionInfo<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LimitAdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class builds INSTANCE only when create() first touches it.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = LimitAdViewModel_HiltModules.KeyModule.provide();
    // The key goes through ProvisionChecks before it reaches callers.
    ProvisionChecks.requireProvided(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final LimitAdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LimitAdViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
