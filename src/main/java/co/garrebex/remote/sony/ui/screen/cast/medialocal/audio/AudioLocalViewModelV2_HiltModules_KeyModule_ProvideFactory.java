/*
 * Serves the AudioLocalViewModelV2 key string as a Dagger Factory. Both get() and the static
 * provide read KeyModule.provide and pass the value through checkNotNullFromProvides, which fails
 * if it is null.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    public static AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = AudioLocalViewModelV2_HiltModules.KeyModule.provide();
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    @Override
    public String get() {
        return provide();
    }

    /**
     * Holder class that builds the single instance only when create() is first used; one instance
     * is enough because the factory has no fields.
     */
    public static final class InstanceHolder {
        private static final AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
