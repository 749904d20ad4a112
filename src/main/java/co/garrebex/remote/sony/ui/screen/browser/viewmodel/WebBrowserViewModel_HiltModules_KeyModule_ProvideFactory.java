/*
 * Wraps KeyModule.provide as a Dagger Factory of String. Both get() and the static provide return
 * the key after Preconditions.checkNotNullFromProvides confirms it is not null.
 */
package co.garrebex.remote.sony.ui.screen.browser.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    public static WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = WebBrowserViewModel_HiltModules.KeyModule.provide();
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    @Override
    public String get() {
        return provide();
    }

    /**
     * Holds the one shared factory instance, which is created when this holder class is first
     * loaded through create().
     */
    public static final class InstanceHolder {
        private static final WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
