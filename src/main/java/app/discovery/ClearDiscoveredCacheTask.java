/*
 * Runs the registrar's resetCache when executed, logging an error and skipping the reset while the
 * manager is not enabled.
 */
package app.discovery;

import util.Log2;

public final class ClearDiscoveredCacheTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final MdnsServiceManager manager;

    public ClearDiscoveredCacheTask(final MdnsServiceManager manager) { this.manager = manager; }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;

        // Same enabled guard as the other tasks; StopTask also runs resetCache during its own
        // shutdown.
        if (!manager.enabled) {
            Log2.error(TAG, "Out of Order clearDiscoveredCache call. This should not happen", null);
            return;
        }

        manager.registrar.resetCache();
    }
}
