/*
 * Sends a session id to the connected cast service as one request. doExecute rejects an empty id,
 * registers this request as the client's pending one under a shared lock, and then writes the id
 * into a parcel for the service. If the client is not connected, an error code is reported
 * instead.
 */
package cast;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import api.ClientCallbacks;
import api.ServiceApi;
import cast.internal.CastClient;
import cast.internal.CastService2;
import cast.internal.StatusResultAdapter;

public final class SessionIdRequest extends StatusResultAdapter {
    public final String sessionId;

    @Override
    public final void doExecute(ServiceApi.Client client) {
        CastClient castClient = (CastClient) client;
        String sessionId = this.sessionId;

        // Validate sessionId first
        if (TextUtils.isEmpty(sessionId)) {
            // TextUtils.isEmpty is true for both null and "", so either sets error status 2001 and
            // nothing is sent.
            setErrorStatus(new Status(2001, null, "IllegalArgument: sessionId cannot be null or empty"));
            return;
        }

        try {
            castClient.getClass(); // Implicit null check
            // CLIENT_LOCK guards pendingRequest: if a request is already pending, this one
            // finishes with status 2001; otherwise it becomes the pending request.
            synchronized (CastClient.CLIENT_LOCK) {
                if (castClient.pendingRequest != null) {
                    finishWithStatus(new Status(2001, null));
                } else {
                    castClient.pendingRequest = this;
                }
            }

            com.google.android.gms.internal.cast.a_2 service = (CastService2) castClient.getService();

            if (castClient.isConnected()) {
                Parcel parcel = service.B0();
                parcel.writeString(sessionId);
                service.E2(parcel, 5);
            } else {
                castClient.notifyError(2016);
            }
        } catch (IllegalStateException e) {
            onFailure();
        }
    }

    public SessionIdRequest(ClientCallbacks client, String sessionId) {
        super(client);
        this.sessionId = sessionId;
    }
}
