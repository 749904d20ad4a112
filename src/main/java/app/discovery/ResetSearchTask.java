/*
 * Restarts the service search through refreshServiceListener when b0_2.D returns false for the
 * account hint on the registrar's last route and the one on the given Device2; otherwise it does
 * nothing. It only logs an error while the manager is disabled.
 */
package app.discovery;

import androidx.activity.b0_2;

import app.device.Device2;
import util.Log2;

public final class ResetSearchTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final MdnsServiceManager manager;

    public final Device2 accountHint;

    public ResetSearchTask(final MdnsServiceManager manager, final Device2 accountHint)
    {
        this.manager = manager;
        this.accountHint = accountHint;
    }

    @Override
    public final void run()
    {
        final MdnsServiceManager manager = this.manager;

        // StopTask sets lastRoute to null and then clears enabled, so this check keeps lastRoute
        // from being read after a stop.
        if (!manager.enabled)
        {
            Log2.error(TAG, "Out of Order resetSearch call. This should not happen", null);
            return;
        }

        final MdnsServiceManager.ServiceRegistrar registrar = manager.registrar;
        final Device2 accountHint = this.accountHint;

        if (!b0_2.D(registrar.lastRoute.accountHint, accountHint.accountHint))
        {
            Log2.debug(TAG, "resetSearch(): account hint was=" + registrar.lastRoute.accountHint
                    + " now=" + accountHint.accountHint + " last search=" + registrar.pendingServiceType, null);
            // pendingServiceType is only logged here; the listener refresh is what restarts the
            // search.
            registrar.refreshServiceListener();
        }
    }
}
