/*
 * Stops the current service search and withdraws the local explorer from the discovery registrar
 * service. The mDNS listener for the pending service type is removed and the type cleared, then
 * the explorer is removed by id and a ServiceRequest for it is handled. It only logs an error
 * while the manager is disabled.
 */
package app.discovery;

import discovery.DeviceListener;
import discovery.DiscoveryManager2;
import discovery.DiscoveryService;
import discovery.Explorer;
import discovery.ServiceRequest;
import app.device.Description;
import util.Log2;

public final class StopSearchTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final MdnsServiceManager manager;

    public StopSearchTask(final MdnsServiceManager manager) { this.manager = manager; }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;

        if (!manager.enabled)
        {
            Log2.error(TAG, "Out of Order stopSearch call. This should not happen", null);
            return;
        }

        final MdnsServiceManager.ServiceRegistrar registrar = manager.registrar;

        /* Remove mdns listener */
        try {
            String serviceType = registrar.pendingServiceType;

            // With no pending type there is no listener to remove; a failed removal is only
            // logged, and the explorer is still withdrawn below.
            if (serviceType != null) {
                registrar.jmdns.removeServiceListener(serviceType, registrar.jmdnsHolder);
                registrar.pendingServiceType = null;
            }
        } catch (final Exception e) {
            Log2.error(TAG, "failed removing service listener", e);
        }

        /* Remove explorer from list */
        final DeviceListener listener = registrar.serviceListener;
        // The registrar's listener must be a DiscoveryManager2 to reach its registrarService.
        final DiscoveryService discoveryRegistrarService =
                ((DiscoveryManager2) listener).registrarService;
        final Explorer localDevice = registrar.localDevice;

        discoveryRegistrarService.explorers.removeExplorer(localDevice.getId());
        final ServiceRequest request = new ServiceRequest(localDevice);
        final Description defaultDescription = DiscoveryService.DEFAULT_DESCRIPTION;
        discoveryRegistrarService.handleRequest(request);

    }
}
