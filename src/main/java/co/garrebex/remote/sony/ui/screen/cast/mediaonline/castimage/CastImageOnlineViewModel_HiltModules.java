/*
 * Holds two holders for CastImageOnlineViewModel. BindsModule maps the concrete class to the
 * ViewModel type, and KeyModule returns the view model's fully qualified class name as its string
 * key.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage;

import androidx.lifecycle.ViewModel;

public final class CastImageOnlineViewModel_HiltModules {
    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private CastImageOnlineViewModel_HiltModules() {}

    public static abstract class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(CastImageOnlineViewModel castImageOnlineViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {}

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel";
        }
    }
}
