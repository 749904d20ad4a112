/*
 * Builds SharePreferenceService objects for Dagger. The factory holds a Context provider, and each
 * get() call takes a Context from it and passes it to newInstance, which calls the constructor
 * directly.
 */
package co.garrebex.remote.sony.di.service;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharePreferenceService_Factory implements Factory<SharePreferenceService> {
    private final Provider<Context> contextProvider;

    public SharePreferenceService_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SharePreferenceService_Factory create(Provider<Context> contextProvider) {
        return new SharePreferenceService_Factory(contextProvider);
    }

    public static SharePreferenceService newInstance(Context context) {
        return new SharePreferenceService(context);
    }

    @Override
    public SharePreferenceService get() {
        // Nothing is cached here, so every call returns a new service object.
        return newInstance(this.contextProvider.get());
    }
}
