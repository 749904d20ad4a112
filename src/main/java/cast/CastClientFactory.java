/*
 * Builds the cast service client: createClient casts the untyped options object to
 * CastApi.CastOptions and passes its device, listener and flags, together with the given settings
 * and callbacks, to a new CastClientImpl.
 */
package cast;

import android.content.Context;
import android.os.Looper;

import api.ClientCallbacks;
import api.ServiceApi;
import castinternal.CastClientImpl;
import common.ClientSettings;
import common.Preconditions;

public final class CastClientFactory extends ServiceApi.ClientBuilder {
    @Override
    public final ServiceApi.Client createClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ClientCallbacks.ConnectionCallbacks connectionCallbacks, ClientCallbacks.OnConnectionFailedListener onConnectionFailedListener) {
        CastApi.CastOptions castOptions = (CastApi.CastOptions) obj;
        // Casting null does not throw, so a null options object gets past the cast and reaches
        // this check.
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        return new CastClientImpl(context, looper, clientSettings, castOptions.device, 0, castOptions.listener, castOptions.flags, connectionCallbacks, onConnectionFailedListener);
    }
}
