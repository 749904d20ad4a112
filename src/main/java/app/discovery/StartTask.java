/*
 * Brings mDNS discovery up once. It wires the listener, its DiscoveryStore and the network
 * settings into the registrar, creates the service listener holder on first start, takes a Wi-Fi
 * multicast lock, opens an MdnsSocket on the multicast address, starts the search and registers
 * the local description. enabled is set true only when all of that succeeds, so the other tasks
 * stay inert after a failed start.
 */
package app.discovery;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

import app.device.DeviceService3;
import discovery.DeviceListener;
import discovery.DiscoveryManager2;
import discovery.DiscoveryStore;
import mdns.MdnsSocket;
import multicast.MulticastAddress;
import util.DeviceUtil;
import util.Log2;

public final class StartTask implements Runnable
{
    private static final String TAG = "JmdnsManager";

    public final DeviceService3 settings;

    public final DeviceListener listener;

    public final MdnsServiceManager manager;

    public StartTask(
            final MdnsServiceManager manager,
            final DeviceListener listener,
            final DeviceService3 settings)
    {
        this.manager = manager;
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    public final void run()
    {
        // A second start while enabled is ignored, so the socket and lock are not created twice.
        if (manager.enabled)
        {
            Log2.info(TAG, "Ignoring start, already started.", null);
            return;
        }

        final DeviceListener listener = this.listener;
        // The listener must be a DiscoveryManager2, whose deviceRegistry becomes the registrar's
        // store.
        final DiscoveryStore discoveryStore = ((DiscoveryManager2) listener).deviceRegistry;

        /* Update references */
        final MdnsServiceManager.ServiceRegistrar registrar = manager.registrar;
        registrar.serviceListener = listener;
        registrar.discoveryStore = discoveryStore;
        registrar.networkState = settings;

        boolean enabled = false;
        Log2.info(TAG, "Starting JMDNS", null);

        // StopTask does not clear jmdnsHolder, so a restart reuses the holder built here.
        if (registrar.jmdnsHolder == null) {
            Log2.info(TAG, "Fresh start, creating JmdnsServiceListener", null);
            registrar.jmdnsHolder = new JmdnsServiceListener(
                    registrar.localDevice,
                    registrar.mdnsManager,
                    registrar.serviceListener);
        }

        try
        {
            final WifiManager.MulticastLock lock = registrar.multicastLock;

            // A new lock is created and acquired only when none exists or the current one is not
            // held.
            if (lock == null || !lock.isHeld())
            {
                (registrar.multicastLock = ((WifiManager) registrar.context.getSystemService("wifi"))
                        .createMulticastLock("WP JMDNS Explorer")).acquire();
                Log2.debug(TAG, "Multicast Lock acquired", null);
            }

            final InetAddress address = InetAddress.getByName(MulticastAddress.get());
            registrar.jmdns = new MdnsSocket(address);

            // Both calls run inside the try after jmdns is set, so an IOException from them is
            // handled like a socket failure.
            registrar.refreshServiceListener();
            registrar.registerService(DeviceUtil.getLocalDescription());

            enabled = true;
        }
        catch (IOException e)
        {
            // On failure the lock is released and a start-failure counter is recorded, leaving
            // enabled false.
            Log2.error(TAG, "Failed to initialize JMDNS", e);
            registrar.releaseMulticastLock();
            Log2.metric("JMDNS_START_FAILURE", Log2.Metric.Type.COUNTER, 1.0);
        }

        manager.enabled = enabled;
    }
}
