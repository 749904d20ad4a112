/*
 * Shuts mDNS discovery down in a fixed order: drop the last route and snapshot, unregister all
 * services, close the socket and release the multicast lock, call ServiceExchange.cancel with the
 * local explorer, listener and network state, then reset and clear the caches and the references
 * StartTask set, and finally mark the manager disabled.
 */
package app.discovery;

import java.io.IOException;

import exchange.ServiceExchange;
import util.Log2;

public final class StopTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final MdnsServiceManager manager;

    public StopTask(final MdnsServiceManager manager) { this.manager = manager; }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;

        if (!manager.enabled)
        {
            Log2.info(TAG, "Ignoring stop, already stopped.", null);
            return;
        }

        final MdnsServiceManager.ServiceRegistrar registrar = manager.registrar;
        registrar.lastRoute = null;
        registrar.lastSnapshot = null;

        /* Unregister service */
        try {
            // Unregister and close are tried separately, so a failed unregister still lets the
            // socket close.
            registrar.jmdns.unregisterAllServices();
        } catch (final Exception e) {
            Log2.error(TAG, "failed unregistering service", e);
        }

        /* Close JMDNS */
        try {
            Log2.info(TAG, "Stopping JMDNS", null);
            registrar.jmdns.close();
        } catch (final IOException e) {
            Log2.error(TAG, "Failed to stop JMDNS", e);
            Log2.metric("JMDNS_STOP_FAILURE", Log2.Metric.Type.COUNTER, 1.0);
        } finally {
            // The lock is released whether or not close succeeds.
            registrar.releaseMulticastLock();
        }

        // Runs before serviceListener and networkState are set to null, since both are passed to
        // it.
        ServiceExchange.cancel(
                registrar.localDevice,
                registrar.serviceListener,
                registrar.networkState);

        /* CLEAR ANY CACHED REMOTE INFORMATION */
        registrar.resetCache();
        registrar.jmdns = null;
        registrar.serviceListener = null;
        registrar.discoveryStore = null;
        registrar.networkState = null;
        registrar.clearCache();
        // enabled is cleared last, after every reference has been dropped.
        manager.enabled = false;
    }
}
