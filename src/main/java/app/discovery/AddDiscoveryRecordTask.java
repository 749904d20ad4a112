/*
 * Registers a Description through the manager's registrar when run, but only while the manager is
 * enabled; otherwise it logs an error and registers nothing.
 */
package app.discovery;

import app.device.Description;
import util.Log2;

public final class AddDiscoveryRecordTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final Description description;

    public final MdnsServiceManager manager;

    public AddDiscoveryRecordTask(final MdnsServiceManager manager, final Description description)
    {
        this.manager = manager;
        this.description = description;
    }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;

        // Guards against running before StartTask has set enabled or after StopTask has cleared
        // it.
        if (!manager.enabled) {
            Log2.error(TAG, "Out of Order addDiscoveryRecord call. This should not happen", null);
            return;
        }

        manager.registrar.registerService(description);
    }
}
