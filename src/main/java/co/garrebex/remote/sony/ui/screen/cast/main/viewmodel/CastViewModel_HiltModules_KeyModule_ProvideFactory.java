/*
 * Exposes the CastViewModel key as a Dagger Factory of String. It reads the key from
 * CastViewModel_HiltModules.KeyModule and rejects null through checkNotNullFromProvides before
 * returning it.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CastViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    /**
     * Always returns the same instance from InstanceHolder, because the factory has no fields.
     */
    public static CastViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = CastViewModel_HiltModules.KeyModule.provide();
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    @Override
    public String get() {
        return provide();
    }

    public static final class InstanceHolder {
        private static final CastViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CastViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
