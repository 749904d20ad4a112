/*
 * Serves the VolumeControlViewModel key string as a Dagger Factory. Both get and the static
 * provide read KeyModule.provide, check the value is not null, and return it.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VolumeControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    /**
     * Returns one shared instance, which works because the factory carries no fields.
     */
    public static VolumeControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = VolumeControlViewModel_HiltModules.KeyModule.provide();
        // Throws if the key is null, so a null key is never handed out.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    public static final class InstanceHolder {
        /**
         * The JVM initializes this when InstanceHolder is first accessed, which happens on the
         * first create call.
         */
        private static final VolumeControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VolumeControlViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
