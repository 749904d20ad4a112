/*
 * Stops the current session: the call records itself as the client's pending stop call unless one
 * is already pending, then passes 4 to the service when the client is ready.
 */
package cast;

import com.google.android.gms.common.api.Status;

import cast.internal.CastClient;
import cast.internal.CastService2;
import cast.internal.StatusResultAdapter;

public final class StopSessionCall extends StatusResultAdapter {
    @Override
    public final void execute(api.Api.Client client) {
        CastClient castClient = (CastClient)client;
        try {
            // Only one stop call is tracked at a time; a second one gets status 2001
            synchronized (CastClient.LOCK) {
                if (castClient.pendingStopCall != null) {
                    toResult(new Status(2001, null));
                } else {
                    castClient.pendingStopCall = this;
                }
            }
            com.google.android.gms.internal.cast.a_2 service = (CastService2)castClient.getService();
            if (castClient.isReady()) {
                service.E2(service.B0(), 4);
            } else castClient.failStopRequest(2016);
        } catch (IllegalStateException e) {
            fail();
        }
    }

    public StopSessionCall(api.ClientCallbacks callbacks) {
        super(callbacks);
    }
}
