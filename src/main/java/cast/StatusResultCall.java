/*
 * When this pending call fails, the result is a StatusResult wrapping the given Status, so callers
 * see isSuccess false and null data.
 */
package cast;

import com.google.android.gms.common.api.Status;

import api.ClientCallbacks;
import api.Result;
import cast.internal.PendingResultBase;

public class StatusResultCall extends PendingResultBase {
    @Override
    public final Result createFailedResult(Status status) {
        return new StatusResult(status);
    }

    public StatusResultCall(ClientCallbacks clientCallbacks) {
        super(clientCallbacks);
    }
}
