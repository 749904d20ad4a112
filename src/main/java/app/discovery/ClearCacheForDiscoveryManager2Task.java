/*
 * Runs the registrar's clearCache when executed, and refuses with an error log while the manager
 * is not enabled.
 */
package app.discovery;

import util.Log2;

public final class ClearCacheForDiscoveryManager2Task implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final MdnsServiceManager manager;

    public ClearCacheForDiscoveryManager2Task(final MdnsServiceManager manager) { this.manager = manager; }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;
        // StopTask calls clearCache itself just before clearing enabled, so this task only acts
        // between a start and a stop.
        if (!manager.enabled) {
            Log2.error(TAG, "Out of Order clearCacheForDiscoveryManager2 call. This should not happen", null);
            return;
        }

        manager.registrar.clearCache();
    }
}
