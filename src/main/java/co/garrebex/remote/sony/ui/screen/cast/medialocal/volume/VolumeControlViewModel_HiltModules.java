/*
 * Holds two holders for VolumeControlViewModel. BindsModule maps the concrete class to the
 * ViewModel type, and KeyModule returns the view model's fully qualified class name as its string
 * key.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume;

import androidx.lifecycle.ViewModel;

public final class VolumeControlViewModel_HiltModules {
    /**
     * The private constructor prevents instantiation of this holder.
     */
    private VolumeControlViewModel_HiltModules() {}

    public static abstract class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(VolumeControlViewModel volumeControlViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {}

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlViewModel";
        }
    }
}
