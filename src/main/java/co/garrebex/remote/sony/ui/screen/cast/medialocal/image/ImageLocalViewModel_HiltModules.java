/*
 * Holds two holders for ImageLocalViewModel. BindsModule maps the concrete view model to the
 * ViewModel type, and KeyModule returns the view model's fully qualified class name as a string
 * key.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image;

import androidx.lifecycle.ViewModel;

public final class ImageLocalViewModel_HiltModules {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private ImageLocalViewModel_HiltModules() {}

    public static abstract class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(ImageLocalViewModel imageLocalViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {}

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel";
        }
    }
}
