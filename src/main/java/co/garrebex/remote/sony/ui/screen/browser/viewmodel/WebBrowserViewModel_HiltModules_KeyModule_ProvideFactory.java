package co.garrebex.remote.sony.ui.screen.browser.viewmodel;

import ce.g_2;

import fl.a_2;

/**
 * Stateless, so one shared instance serves every caller.
 */
public final class WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory implements a_2<String> {
    public static WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = WebBrowserViewModel_HiltModules.KeyModule.provide();
        g_2.s(key);
        return key;
    }

    @Override
    public String get() {
        return provide();
    }

    /**
     * The holder defers creating INSTANCE until create() first touches it, and class
     * initialization makes that happen once.
     */
    public static final class InstanceHolder {
        private static final WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebBrowserViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
