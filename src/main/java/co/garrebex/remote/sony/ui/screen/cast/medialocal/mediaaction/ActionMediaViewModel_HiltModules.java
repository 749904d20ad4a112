/*
 * Holds two holders for ActionMediaViewModel. BindsModule maps the concrete class to the ViewModel
 * type, and KeyModule returns the view model's fully qualified class name as its string key.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction;

import androidx.lifecycle.ViewModel;

public final class ActionMediaViewModel_HiltModules {
    /**
     * The private constructor blocks instantiation of this holder.
     */
    private ActionMediaViewModel_HiltModules() {}

    public static abstract class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(ActionMediaViewModel actionMediaViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {}

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.ActionMediaViewModel";
        }
    }
}
