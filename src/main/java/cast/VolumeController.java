/*
 * Changes the mute state and volume on the cast client. setMuted writes the requested mute flag
 * with the client's current volume and mute state into a service parcel, while setVolume hands the
 * value to the client. In both, a RemoteException is rethrown as an IOException.
 */
package cast;

import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;

import api.ClientCallbacks;
import castinternal.CastApiKeys;
import cast.internal.CastClient;
import cast.internal.CastService2;

public final class VolumeController {
    public final void setMuted(ClientCallbacks client, boolean muted) throws IOException {
        try {
            CastClient castClient = (CastClient) client.getClient(CastApiKeys.CAST_API);
            com.google.android.gms.internal.cast.a_2 service = (CastService2) castClient.getService();

            // When the client is not connected, nothing is sent and no error is raised.
            if (castClient.isConnected()) {
                double volume = castClient.volume;
                boolean priorMuted = castClient.muted;

                Parcel parcel = service.B0();
                int flag = com.google.android.gms.internal.cast.x_2.a;
                // The order is fixed: the requested flag, then the current volume, then the
                // previous flag, with booleans written as 1 or 0.
                parcel.writeInt(muted ? 1 : 0);
                parcel.writeDouble(volume);
                parcel.writeInt(priorMuted ? 1 : 0);
                service.E2(parcel, 8);
            }
        } catch (RemoteException e) {
            // Only the message is kept, and the RemoteException is not attached as the cause.
            throw new IOException("service error");
        }
    }

    public final void setVolume(ClientCallbacks client, double volume) throws IOException {
        try {
            CastClient castClient = (CastClient) client.getClient(CastApiKeys.CAST_API);
            // The volume is passed on without any range check here.
            castClient.setVolumeInternal(volume);
        } catch (RemoteException e) {
            throw new IOException("service error");
        }
    }
}
