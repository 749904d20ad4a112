/*
 * Offers the VideoLocalViewModel key string as a Dagger Factory. Both get and the static provide
 * fetch KeyModule.provide, check it is not null, and return it.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoLocalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    /**
     * Returns one shared instance instead of a new object, which is possible because the factory
     * has no fields.
     */
    public static VideoLocalViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = VideoLocalViewModel_HiltModules.KeyModule.provide();
        // Throws if the key is null, so callers never get a null key.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    public static final class InstanceHolder {
        /**
         * The JVM builds this when InstanceHolder is first accessed, which happens on the first
         * create call.
         */
        private static final VideoLocalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoLocalViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
