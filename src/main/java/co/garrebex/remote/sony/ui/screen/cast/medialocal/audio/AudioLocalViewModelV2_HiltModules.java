/*
 * Holds Hilt module pieces for AudioLocalViewModelV2. KeyModule returns the fully qualified class
 * name used as its key, and BindsModule declares a binding of the view model as a ViewModel.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import androidx.lifecycle.ViewModel;

public final class AudioLocalViewModelV2_HiltModules {
    private AudioLocalViewModelV2_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModelV2";
        }
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(AudioLocalViewModelV2 factory);
    }
}
