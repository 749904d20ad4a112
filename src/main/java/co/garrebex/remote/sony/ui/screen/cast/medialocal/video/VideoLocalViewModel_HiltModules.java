/*
 * Holds two holders for VideoLocalViewModel. BindsModule maps the concrete class to the ViewModel
 * type, and KeyModule returns the view model's fully qualified class name as a key.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video;

import androidx.lifecycle.ViewModel;

public final class VideoLocalViewModel_HiltModules {
    /**
     * The private constructor stops this holder from being instantiated.
     */
    private VideoLocalViewModel_HiltModules() {}

    public static abstract class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(VideoLocalViewModel videoLocalViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {}

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel";
        }
    }
}
