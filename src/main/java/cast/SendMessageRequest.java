/*
 * Sends a namespace and a MessageCallback through the cast client's service when executed. The
 * request is registered with the client first, then either written into a parcel and handed to the
 * service, or failed with code 2016 when the client is not ready.
 */
package cast;

import android.os.Parcel;

import cast.internal.CastClient;
import cast.internal.CastService2;

public final class SendMessageRequest extends ClientRequest {
    public final String namespace;
    public final MessageCallback message;

    @Override
    public final void execute(api.Api.Client client) {
        // Execution needs a CastClient; any other client type throws ClassCastException here.
        CastClient castClient = (CastClient)client;
        try {
            String namespace = this.namespace;
            MessageCallback message = this.message;
            castClient.registerRequest(this);
            com.google.android.gms.internal.cast.a_2 service = (CastService2)castClient.getService();
            if (castClient.isReady()) {
                // Binder transaction 13 carries the namespace and the callback
                Parcel parcel = service.B0();
                parcel.writeString(namespace);
                com.google.android.gms.internal.cast.x_2.c(parcel, message);
                service.E2(parcel, 13);
            } else castClient.failRequest(2016);
        } catch (IllegalStateException e) {
            fail();
        }
    }

    public SendMessageRequest(api.ClientCallbacks callbacks, String namespace, MessageCallback message) {
        super(callbacks);
        this.namespace = namespace;
        this.message = message;
    }
}
