package co.garrebex.remote.sony.di.service;

import android.content.Context;

import fl.a_2;

/**
 * Builds a SharePreferenceService from the Context that the held provider supplies.
 */
public final class SharePreferenceService_Factory implements a_2<SharePreferenceService> {
    private final a_2<Context> contextProvider;

    public SharePreferenceService_Factory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SharePreferenceService_Factory create(a_2<Context> contextProvider) {
        return new SharePreferenceService_Factory(contextProvider);
    }

    public static SharePreferenceService newInstance(Context context) {
        return new SharePreferenceService(context);
    }

    @Override
    public SharePreferenceService get() {
        // Each call builds a new service, and the Context is read from the provider here, on every
        // call.
        return newInstance(this.contextProvider.get());
    }
}
