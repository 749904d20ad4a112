/*
 * Builds the cast client from the options object the API layer supplies, forwarding the device,
 * listener and flags together with both connection callbacks.
 */
package cast;

import android.content.Context;
import android.os.Looper;

import cast.internal.CastClient;

public final class CastClientBuilder extends api.Api.ClientBuilder {
    @Override
    public final api.Api.Client buildClient(Context context, Looper looper, common.ClientSettings clientSettings, Object optionsObj, api.ClientCallbacks.ConnectionCallbacks connectedListener, api.ClientCallbacks.OnConnectionFailedListener connectionFailedListener) {
        // A null options object survives this cast and is caught by the check below; an object of
        // any other type throws ClassCastException here.
        CastApi.CastOptions apiOptions = (CastApi.CastOptions)optionsObj;
        common.Preconditions.checkNotNull(apiOptions, "Setting the API options is required.");
        return new CastClient(context, looper, clientSettings, apiOptions.device, 0, apiOptions.listener, apiOptions.flags, connectedListener, connectionFailedListener);
    }
}
