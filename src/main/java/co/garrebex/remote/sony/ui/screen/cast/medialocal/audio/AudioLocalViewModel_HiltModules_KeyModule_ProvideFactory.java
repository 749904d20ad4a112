/*
 * Returns the AudioLocalViewModel key string as a Dagger Factory. provide and get() both take it
 * from AudioLocalViewModel_HiltModules.KeyModule and run checkNotNullFromProvides on it before
 * returning.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioLocalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    /**
     * Hands out the one instance kept in InstanceHolder; one is enough because the factory holds
     * no fields.
     */
    public static AudioLocalViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = AudioLocalViewModel_HiltModules.KeyModule.provide();
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    @Override
    public String get() {
        return provide();
    }

    public static final class InstanceHolder {
        private static final AudioLocalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioLocalViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
