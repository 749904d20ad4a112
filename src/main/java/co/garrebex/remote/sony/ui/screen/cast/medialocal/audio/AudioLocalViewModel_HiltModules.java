/*
 * Groups the Hilt modules for AudioLocalViewModel. KeyModule returns the class's fully qualified
 * name as its string key, and BindsModule declares an abstract binding of the view model to
 * ViewModel.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import androidx.lifecycle.ViewModel;

public final class AudioLocalViewModel_HiltModules {
    private AudioLocalViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel";
        }
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(AudioLocalViewModel factory);
    }
}
