/*
 * Starts or restarts the service search through refreshServiceListener while the manager is
 * enabled, and only logs an error otherwise.
 */
package app.discovery;

import util.Log2;

public final class SearchTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final MdnsServiceManager manager;

    public SearchTask(final MdnsServiceManager manager) { this.manager = manager; }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;

        // StartTask already refreshes the listener once before it sets enabled.
        if (!manager.enabled)
        {
            Log2.error(TAG, "Out of Order search call. This should not happen", null);
        }
        else
        {
            manager.registrar.refreshServiceListener();
        }
    }
}
