/*
 * Holds Hilt module pieces for CastViewModel. KeyModule supplies its fully qualified class name as
 * the lookup key, and BindsModule declares an abstract binding from CastViewModel to ViewModel.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel;

import androidx.lifecycle.ViewModel;

public final class CastViewModel_HiltModules {
    private CastViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel";
        }
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(CastViewModel factory);
    }
}
