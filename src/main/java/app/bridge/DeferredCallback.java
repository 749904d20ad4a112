/*
 * Completion listener tied to a client's busy and pending flags. Success clears busy, then either
 * reschedules the delegate when another request is pending or gives the delegate the stored
 * deferred value instead of the received result. Failure clears busy and forwards the error.
 */
package app.bridge;

public final class DeferredCallback implements Callback<Boolean> {

    public final AdvertisingIdHelper client;

    public final Callback delegate;
    public final DeferredValue value;

    public DeferredCallback(final AdvertisingIdHelper client, final Callback delegate, final DeferredValue value) {
        this.client = client;
        this.delegate = delegate;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(final Boolean result) {
        var client = this.client;
        // busy is cleared while the lock is held.
        synchronized (client) {
            client.busy = false;
            // When pending is set, the delegate goes to schedule instead of completing here, so
            // this call gives it no result.
            if (client.pending) {
                client.schedule(this.delegate);
            } else {
                var delegate = this.delegate;
                if (delegate != null) {
                    delegate.onSuccess(this.value);
                }
            }
        }
    }

    @Override
    public void onError(final ApiError error) {
        this.client.busy = false;
        var delegate = this.delegate;
        if (delegate != null) {
            delegate.onError(error);
        }
    }
}
