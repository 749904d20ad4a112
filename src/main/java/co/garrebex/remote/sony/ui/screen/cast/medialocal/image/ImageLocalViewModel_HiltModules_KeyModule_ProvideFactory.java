/*
 * Exposes the ImageLocalViewModel key string as a Dagger Factory. Both get and the static provide
 * read KeyModule.provide, check the result is not null, and return it.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageLocalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    /**
     * Returns one shared instance rather than a new factory, which works because the factory holds
     * no fields.
     */
    public static ImageLocalViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = ImageLocalViewModel_HiltModules.KeyModule.provide();
        // Throws if the key is null, so callers never receive a null key.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    public static final class InstanceHolder {
        /**
         * The JVM initializes this on first access to InstanceHolder, which happens on the first
         * create call.
         */
        private static final ImageLocalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImageLocalViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
