/*
 * Wraps the ActionMediaViewModel key string in a Dagger Factory. Both get and the static provide
 * read KeyModule.provide, check the value is not null, and return it.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActionMediaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    /**
     * Hands back a single shared instance, which works because this factory has no fields.
     */
    public static ActionMediaViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = ActionMediaViewModel_HiltModules.KeyModule.provide();
        // Throws if the key is null, so a null key never reaches callers.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    public static final class InstanceHolder {
        /**
         * Created by the JVM when InstanceHolder is first accessed, which happens on the first
         * create call.
         */
        private static final ActionMediaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActionMediaViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
