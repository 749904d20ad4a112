package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import ce.g_2;

import fl.a_2;

public final class AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory implements a_2<String> {
    /**
     * Returns one shared, stateless instance, created lazily by the holder class on first use.
     */
    public static AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = AudioLocalViewModelV2_HiltModules.KeyModule.provide();
        g_2.s(key);
        return key;
    }

    @Override
    public String get() {
        return provide();
    }

    /**
     * The JVM initializes INSTANCE once, on first access, without explicit locking.
     */
    public static final class InstanceHolder {
        private static final AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioLocalViewModelV2_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
