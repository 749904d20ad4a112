/*
 * A result that always reports failure: it wraps the given Status, isSuccess is false, and result
 * data, error message and debug info are all null.
 */
package cast;

import com.google.android.gms.common.api.Status;

public final class StatusResult implements CastApi.ConnectionResult {
    public final Status status;

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final boolean isSuccess() {
        return false;
    }

    @Override
    public final AdvertisingIdHelper getResultData() {
        return null;
    }

    @Override
    public final String getErrorMessage() {
        return null;
    }

    @Override
    public final String getDebugInfo() {
        return null;
    }

    public StatusResult(Status status) {
        this.status = status;
    }
}
