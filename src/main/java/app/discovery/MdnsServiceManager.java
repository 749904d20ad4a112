/*
 * Advertises the local device over mDNS and manages the discovery caches and service listener
 * around that advertisement. MdnsServiceManager only builds a ServiceRegistrar and starts with
 * enabled set to false; the registrar does the work. registerService checks that the Description
 * belongs to the local device and unregisters everything. It then hashes the local services,
 * builds an instance name and TXT attributes from the local device route and the Description, and
 * registers one service through jmdns. The registrar's constructor does not set jmdns, jmdnsHolder
 * or snapshotProvider, so they must be assigned before the methods that use them are called.
 */
package app.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.activity.b0_2;

import wrapper.ProviderWrapper;

import app.device.Description;
import app.device.Device2;
import app.device.DeviceService3;
import device.Route2;

import discovery.DeviceListener;
import discovery.DiscoveryStore;
import discovery.Explorer;

import services.ServiceLocator;
import records.RecordStore;
import naming.TxtRecordParser;
import network.NetworkProvider;
import util.AdvertisingIdHelper;
import util.DeviceUtil;
import util.Log2;
import serviceinfo.ServiceInfo;
import jmdns.MdnsSocket;
import jmdns.Track;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Registration of the mDNS service that is advertised to other devices.
public final class MdnsServiceManager {
    /**
     * Holds the state shared by registration, cache clearing and listener refresh. lastSnapshot
     * and lastRoute remember the last successful registration, so the name counter moves only when
     * the advertised route or the service hash has changed.
     */
    public static final class ServiceRegistrar {

        /// Instance owning this controller
        public final MdnsServiceManager owner;

        /**
         * Used as a monitor by clearCache and resetCache and passed as the listener to
         * addServiceListener and removeServiceListener. It carries the service cache, the resolved
         * services and the separate lock that guards them.
         */
        public JmdnsHolder jmdnsHolder;

        /// jmDNS interface used to query and register mDNS services
        public MdnsSocket jmdns;
        public final Context context;

        /**
         * Multicast lock that lets the Wi-Fi driver deliver multicast packets to this application.
         * {@link android.net.wifi.WifiManager.MulticastLock#acquire()} should be paired with
         * {@link android.net.wifi.WifiManager.MulticastLock#release()} once the packets are no longer needed.
         */
        public WifiManager.MulticastLock multicastLock;

        public DeviceService3 networkState;

        /// Counter appended to the advertised service name.
        public int serviceNameCounter;

        public DeviceListener serviceListener;

        /// store the last register service local capabilities hashcode and device route
        public String lastSnapshot;
        public Device2 lastRoute;

        /// Store of the local services whose hash is advertised
        public DiscoveryStore snapshotProvider;
        public final Explorer config;

        /// Service type the listener is currently registered for
        public volatile String pendingServiceType;

        public ServiceRegistrar(MdnsServiceManager owner,
                                Context androidContext, Explorer config) {
            // use [0, 999999) for initial value of service name counter
            int initialCounter;
            // Reads the shared random under the TxtRecordParser.class monitor, the same one
            // registerService holds while computing the next counter value.
            synchronized (TxtRecordParser.class) {
                initialCounter = TxtRecordParser.random.nextInt(999999);
            }
            this.serviceNameCounter = initialCounter;
            this.context = androidContext;
            this.config = config;
            this.owner = owner;
        }

        /**
         * Clears the services collected by the discovery cache.
         */
        public final void clearCache() {
            // Locks the holder before its cache, the same order resetCache uses; code that takes
            // both monitors should keep this order so two threads cannot each hold one and wait
            // for the other. Only discoveredServices is cleared here; records and resolved
            // services stay.
            final JmdnsHolder holder = jmdnsHolder;
            synchronized (holder) {
                final ServiceCache cache = holder.serviceCache;
                synchronized (cache) {
                    Log2.debug("JmdnsServiceManager", "clearCacheForDiscoveryManager2()", null);
                    cache.discoveredServices.clear();
                }
            }
        }

        /**
         * Reset all caches used by mDNS service discovery.
         */
        public final void resetCache() {
            final JmdnsHolder holder = jmdnsHolder;
            synchronized (holder) {
                final ServiceCache cache = holder.serviceCache;
                synchronized (cache) {
                    final RecordStore store = cache.recordStore;
                    synchronized (store) {
                        ((Map) store.records).clear();
                    }
                }
                // resolvedServices is guarded by holder.lock rather than by the cache, so it is
                // cleared in a separate block while the holder monitor is still held.
                synchronized (holder.lock) {
                    holder.resolvedServices.clear();
                }
            }

            jmdns.cleanCache();
        }

        /**
         * Register the mDNS service describing the local device.
         */
        public final void registerService(Description desc) {
            Log2.debug("JmdnsManager", "Creating or resetting service for Description: " + desc, null);

            // Only a Description whose sid equals the local description's sid is accepted. Null or
            // another sid returns here before anything is unregistered, so desc.sid used below is
            // always the local sid.
            boolean isOwnershipLocal =
                    desc != null && DeviceUtil.getLocalDescription().sid.equals(desc.sid);
            if (!isOwnershipLocal) {
                Log2.warn("JmdnsManager",
                        "Description not supported. Unable to create or reset service for Description: " + desc, null);
                return;
            }
            try {
                // All services are removed before the new one is built. If that fails the method
                // returns, skipping both registration and the hash update at the end.
                jmdns.unregisterAllServices();
            } catch (Exception e) {
                Log2.error("JmdnsManager", "Failed unregistering service", e);
                return;
            }
            final DiscoveryStore store = snapshotProvider;
            final String dsHash;
            synchronized (store) {
                dsHash = DiscoveryStore.computeHash(store.getLocalServices());
            }
            final Device2 selfDeviceRoute = DeviceUtil.getLocalDevice();
            // True when the local route does not deepEquals lastRoute, or when
            // b0_2.D(lastSnapshot, dsHash) is false. Only then is the counter advanced, which
            // gives the new advertisement a different instance name.
            final boolean isServiceChanged = !selfDeviceRoute.deepEquals(lastRoute) || !b0_2.D(lastSnapshot, dsHash);

            Log2.info("JmdnsManager", String.format("Last updated snapshot: %s Current snapshot: %s Changed: %s",
                            lastSnapshot, dsHash, isServiceChanged), null);
            if (isServiceChanged) {
                // the counter wraps around to 0 after 999999
                final int current = serviceNameCounter;
                int next;
                synchronized (TxtRecordParser.class) {
                    // Example: counter 41 becomes 42; counter 999999 gives 1000000, which is reset
                    // to 0, so the stored value stays within 0..999999.
                    next = current + 1;
                    if (next >= 1000000) {
                        next = 0;
                    }
                }
                serviceNameCounter = next;
            }
            // Without an inet route there is no port to advertise, so nothing is registered, but
            // the hash update at the end still runs.
            if (!selfDeviceRoute.routes.containsKey("inet")) {
                Log2.warn("JmdnsManager", "skipping registerService as local device does not contain inet route", null);
            } else {
                final int inetPort = selfDeviceRoute.routes.get("inet").port;
                final String sid = desc.sid;
                final String uuid = selfDeviceRoute.uuid;
                final int counter = serviceNameCounter;
                final String instanceName;
                // Name layout is sid:uuid:dsHash:counter; for example, sid S, uuid U, hash H and
                // counter 42 give S:U:H:42. The counter bounds accept 0 through 999999, matching
                // the wrap above. When any check fails the inputs are logged and the name is left
                // null, and that null is still placed in the qualified name fields below.
                if (!b0_2.x(sid) && !b0_2.x(dsHash) && !b0_2.x(uuid) && counter < 1000000 && counter >= 0) {
                    instanceName = new StringBuffer().append(sid).append(":").append(uuid).append(":").append(dsHash)
                            .append(":").append(counter).toString();
                } else {
                    Log2.info("AndroidMdnsRecord",
                            androidx.activity.b_2.f("Fail to compile avahi service name using:", sid, ",", uuid, ",")
                            .append(dsHash).append(",").append(counter).toString(), null);
                    instanceName = null;
                }
                final Route2 inetRoute = selfDeviceRoute.routes.get("inet");
                final HashMap attributes = android.support.v4.media.c_2.j("tr", "tcp");
                attributes.put("dpv", String.valueOf(1));
                attributes.put("n", selfDeviceRoute.friendlyName);
                attributes.put("u", selfDeviceRoute.uuid);
                attributes.put("t", String.valueOf(selfDeviceRoute.deviceType));
                attributes.put("at", selfDeviceRoute.accountHint);
                attributes.put("c", selfDeviceRoute.category);
                attributes.put("fy", selfDeviceRoute.family);
                attributes.put("pv", Integer.toString(selfDeviceRoute.protocolVersion));
                final String adAttribute = DeviceUtil.getAdAttribute(selfDeviceRoute);
                if (adAttribute != null) {
                    attributes.put("ad", adAttribute);
                }
                attributes.put("mv", String.valueOf(desc.minSupportedVersion));
                attributes.put("a", String.valueOf(desc.accessLevel));
                attributes.put("v", String.valueOf(desc.version));
                attributes.put("s", String.valueOf(desc.security));
                attributes.put("f", String.valueOf(desc.flags));
                attributes.put("sn", desc.friendlyName);
                if (inetRoute != null) {
                    attributes.put("sp", String.valueOf(inetRoute.securePort));
                    Log2.debug("AndroidMdnsUtil", "Secure port compiled from device :" + inetRoute.securePort, null);
                }
                // drop attributes without a value
                final Iterator iterator = attributes.entrySet().iterator();
                // Removal goes through the iterator, because removing through the map while
                // iterating entrySet would make the iterator fail with
                // ConcurrentModificationException. Entries whose value b0_2.x accepts are dropped
                // before the TXT bytes are built.
                while (iterator.hasNext()) {
                    if (b0_2.x((String) ((Map.Entry) iterator.next()).getValue())) {
                        iterator.remove();
                    }
                }
                final String ifaIdPrefix;
                final ServiceLocator sl = ServiceLocator.getInstance();
                if (sl.isRegistered(NetworkProvider.class)) {
                    final ProviderWrapper.Handle handle =
                            (ProviderWrapper.Handle) sl.get(NetworkProvider.class).getClient().delegate;
                    // the provider offers no advertising id here
                    final String ifaId = null;
                    if (!b0_2.x(ifaId)) {
                        // Only uses 12 chars for IFA id prefix
                        final String hashedId = AdvertisingIdHelper.hash(ifaId);
                        final int length = hashedId.length();
                        // Keeps at most 12 characters: a 40-character hash yields its first 12,
                        // and an 8-character hash is kept whole.
                        ifaIdPrefix = hashedId.substring(0, length > 12 ? 12 : length);
                    } else {
                        ifaIdPrefix = null;
                    }
                } else {
                    ifaIdPrefix = null;
                }

                // Starts from the field map parsed from the fixed service type string, then
                // overwrites the instance and subtype fields with the values built above before
                // the map is checked.
                final HashMap qualifiedFields = Track.decodeQualifiedNameMap("_amzn-wplay._tcp.local.");
                qualifiedFields.put(ServiceInfo.Fields.Instance, instanceName);
                qualifiedFields.put(ServiceInfo.Fields.Subtype, ifaIdPrefix);
                final HashMap checkedFields = Track.checkQualifiedNameMap(qualifiedFields);
                final byte[] text = Track.textFromProperties(attributes);
                final Track serviceInfo = new Track(checkedFields, inetPort, 0, 0, false, text);
                try {
                    jmdns.registerService(serviceInfo);
                    // lastSnapshot and lastRoute change only after registerService succeeds, so a
                    // skipped or failed registration leaves the previous values for the next
                    // change check.
                    lastSnapshot = dsHash;
                    lastRoute = selfDeviceRoute;
                    Log2.info("JmdnsManager", "Successfully registered. Service Name: " + serviceInfo.getQualifiedName(), null);
                } catch (final IOException e) {
                    Log2.error("JmdnsManager", "Failed to register service", e);
                }
            }
            // Re-reads the store and the local device instead of reusing dsHash and
            // selfDeviceRoute. This runs both after a registration and when the inet route was
            // missing.
            final DiscoveryStore currentStore = snapshotProvider;
            final Device2 localDevice = DeviceUtil.getLocalDevice();
            final ArrayList localServices = currentStore.getLocalServices();
            DiscoveryStore.updateHashForDevice(localDevice.uuid, localServices);
        }

        /**
         * Re-registers the service listener for the advertised service type.
         */
        public final void refreshServiceListener() {
            try {
                // The listener is registered against the type stored in pendingServiceType, so
                // that registration is removed before a new one is added. If removal throws, the
                // field keeps its old type and the add below is still tried.
                if (pendingServiceType != null) {
                    jmdns.removeServiceListener(pendingServiceType, jmdnsHolder);
                    pendingServiceType = null;
                }
            } catch (final Exception e) {
                Log2.error("JmdnsManager", "failed removing service listener", e);
            }
            try {
                jmdns.addServiceListener(jmdnsHolder);
                // Set only after addServiceListener returns, so the next refresh removes exactly
                // the registration that succeeded. If adding throws after a successful removal,
                // the field stays null.
                pendingServiceType = "_amzn-wplay._tcp.local.";
            } catch (final Exception e) {
                Log2.error("JmdnsManager", "failed adding service listener", e);
            }
        }

        /**
         * Release jmdns multicast lock.
         */
        public final void releaseMulticastLock() {
                // Does nothing when the lock is null or not held. After a release the field is set
                // to null, so a second call returns without touching the lock.
                if (multicastLock != null) {
                    if (multicastLock.isHeld()) {
                        multicastLock.release();
                        multicastLock = null;
                        Log2.info("JmdnsManager", "Multicast Lock released", null);
                    }
                }
        }
    }
    public final ServiceRegistrar registrar;
    public boolean enabled;
    public MdnsServiceManager(final Context context, Explorer explorer) {
        registrar = new ServiceRegistrar(this, context, explorer);
        enabled = false;
    }
}
