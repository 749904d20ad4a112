/*
 * Groups two Hilt module holders for WebBrowserViewModel. KeyModule returns the class's fully
 * qualified name as a string key, and BindsModule declares a binding of the view model to the
 * ViewModel type.
 */
package co.garrebex.remote.sony.ui.screen.browser.viewmodel;

import androidx.lifecycle.ViewModel;

public final class WebBrowserViewModel_HiltModules {
    private WebBrowserViewModel_HiltModules() {
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserViewModel";
        }
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(WebBrowserViewModel factory);
    }
}
