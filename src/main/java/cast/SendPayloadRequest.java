/*
 * Sends a namespace and a payload string through the cast client's service, with a new
 * EmptyPayload written after them as the callback object. Like SendMessageRequest, it registers
 * with the client before the readiness check and fails with code 2016 when the client isn't ready.
 */
package cast;

import android.os.Parcel;

import cast.internal.CastClient;
import cast.internal.CastService2;

public final class SendPayloadRequest extends ClientRequest {
    public final String namespace;
    public final String payload;

    @Override
    public final void execute(api.Api.Client client) {
        CastClient castClient = (CastClient)client;
        try {
            String namespace = this.namespace;
            String payload = this.payload;
            castClient.registerRequest(this);
            // A fresh EmptyPayload is made for each execution, so repeated sends never share one
            // callback instance.
            EmptyPayload emptyPayload = new EmptyPayload();
            com.google.android.gms.internal.cast.a_2 service = (CastService2)castClient.getService();
            if (castClient.isReady()) {
                // Binder transaction 14 carries the namespace, the payload and the callback
                Parcel parcel = service.B0();
                parcel.writeString(namespace);
                parcel.writeString(payload);
                com.google.android.gms.internal.cast.x_2.c(parcel, emptyPayload);
                service.E2(parcel, 14);
            } else castClient.failRequest(2016);
        } catch (IllegalStateException e) {
            fail();
        }
    }

    public SendPayloadRequest(api.ClientCallbacks callbacks, String namespace) {
        super(callbacks);
        this.namespace = namespace;
        this.payload = null;
    }
}
