/*
 * Asks the mDNS socket to resolve a service by type, name and subtype, logging the request first;
 * a disabled manager returns before logging.
 */
package app.discovery;

import util.Log2;

public final class ResolveServiceTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final String serviceType, serviceName, subtype;

    public final MdnsServiceManager manager;

    public ResolveServiceTask(final MdnsServiceManager manager,
            final String serviceType, final String serviceName, final String subtype)
    {
        this.manager = manager;
        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.subtype = subtype;
    }

    @Override
    public final void run()
    {
        // Unlike the other tasks, a disabled manager drops the request silently; StopTask sets
        // jmdns to null, so this check must come before the resolve call.
        if (!manager.enabled) { return; }

        final MdnsServiceManager.ServiceRegistrar registrar = manager.registrar;
        Log2.info(TAG, String.format(
                "Requesting to resolve service Service Type: %s Service Name: %s Subtype: %s",
                serviceType, serviceName, subtype), null);
        registrar.jmdns.resolveService(serviceType, serviceName, subtype);
    }
}
