/*
 * Turns mDNS service events into known devices and their services. onServiceAdded parses a service
 * name into a MediaSessionInfo record, compares it with the record kept in recordStore under the
 * same type and name, and sets its status: 2 when the hash is in the hashservices table, 3 when
 * services must be exchanged. onServiceResolved then builds a Device2 and a Description from the
 * TXT record, fetches services by hash or exchanges them, caches the result in discoveredDevices,
 * notifies on change and sets status 1. recordStore and each record are locked separately around
 * their reads.
 */
package app.discovery;

import android.database.Cursor;

import androidx.activity.b0_2;
import androidx.activity.c0_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.DeviceServices;
import app.device.Description;
import app.device.Device2;
import app.device.HostAddress;
import app.device.ServiceFlag;
import database.DatabaseHolder;
import discovery.DeviceListener;
import discovery.DiscoveryManager2;
import discovery.DiscoveryStore;
import discovery.Explorer;
import exchange.ServiceExchange;
import hashservices.AndroidHashServicesProvider;
import hashservices.ExplorerRegistry;
import netutil.IpAddresses;
import platform.TrackSet;
import records.RecordStore;
import resolver.ResolvedService;
import resolver.ServiceInfo;
import router.DeviceRouter;
import txt.TxtRecordParser;
import util.DeviceUtil;
import util.Log2;

/**
 * Manager that uses libjmdns library for
 * implementing service discovery of other
 * devices on the network
 */
public final class JmdnsServiceManager
{
    private static final String TAG = "JmdnsServiceManager";

    /**
     * Local explorer passed to service exchange, known-service fetch and notification for every
     * resolved device.
     */
    public final Explorer localDevice;

    public final MdnsServiceManager manager;

    /** Keeps discovered mdns records, created using service names */
    public final RecordStore recordStore;

    /** Local registry of devices already known well formatted devices */
    public final DiscoveryStore discoveryStore;

    /** Keeps last known discovered devices */
    public final HashMap<String, DeviceServices> discoveredDevices = new HashMap<>();

    /**
     * Must be a DiscoveryManager2: the constructor takes its deviceRegistry and onServiceResolved
     * its serviceNotifier, both by cast.
     */
    public final DeviceListener listener;

    /**
     * @param localDevice local explorer
     * @param manager Manager that controls the initialization of listener
     * @param listener DeviceListener instance
     */
    public JmdnsServiceManager(final Explorer localDevice,
            final MdnsServiceManager manager,
            final DeviceListener listener)
    {
        this.localDevice     = localDevice;
        this.manager         = manager;
        this.listener        = listener;
        // The cast throws ClassCastException if any other DeviceListener type is passed.
        this.discoveryStore  = ((DiscoveryManager2)listener).deviceRegistry;
        this.recordStore     = new RecordStore(1, 0);
    }

    /**
     * Process records when service added event arrives.
     * Record status: 1 resolved, 2 hash known to the hash services provider, 3 unknown.
     *
     * @param serviceName name of resolved service
     * @return the known device from the DiscoveryStore, or null
     */
    public final Device2 onServiceAdded(final String serviceName)
    {
        final String logPrefix = "processServiceAdded " + serviceName;
        Device2 device = null;

        // A null parse result becomes IllegalArgumentException, so callers must be ready for it
        // rather than for a null return.
        final MediaSessionInfo record = MediaSessionInfo.parse(serviceName);
        if (record == null)
        {
            throw new IllegalArgumentException(
                    String.format("Could not create a mdns record. Service Name: %s", serviceName));
        }

        final String recordName;
        final MediaSessionInfo previous;
        // The store is locked for the lookup and the new record is locked inside it while its type
        // and name are read; the insert for an unknown record takes the two locks in the same
        // order.
        synchronized (recordStore)
        {
            final String serviceType;
            synchronized (record)
            {
                serviceType = record.serviceType;
                recordName = record.serviceName;
            }
            previous = recordStore.lookup(serviceType, recordName);
        }

        // A known record is replaced whenever its earlier route never completed, its hash changed,
        // its sequence changed, or its device is missing from the DiscoveryStore; only an
        // unchanged, completed record whose device is stored is left in place, and that device is
        // returned.
        if (previous != null)
        {
            final boolean existingRouteComplete;
            final String previousHash;
            synchronized (previous)
            {
                existingRouteComplete = previous.complete;
                previousHash = previous.hash;
            }
            final String hash;
            final int sequence;
            synchronized (record)
            {
                hash = record.hash;
                sequence = record.sequence;
            }
            final boolean hashMatch = previousHash.equals(hash);
            final boolean sequenceMatch;
            synchronized (previous)
            {
                sequenceMatch = sequence == previous.sequence;
            }
            final boolean hashProvided = isHashProvided(hash);
            // Example: a previous complete record with hash "h1" and a new one carrying "h2" gives
            // hashMatch false, so the new record replaces it with status 2 if the hashservices
            // table holds "h2", else 3.
            if (!existingRouteComplete || !hashMatch)
            {
                Log2.debug(TAG, logPrefix + " Known record, complete=" + existingRouteComplete
                        + " sameHash=" + hashMatch, null);
                recordStore.replace(previous, record);
                // Status 2 lets onServiceResolved try fetchKnownServices with the hash first;
                // status 3 sends it straight to a full exchange.
                record.status = hashProvided ? 2 : 3;
            }
            else if (!sequenceMatch)
            {
                Log2.debug(TAG, logPrefix + " Known record, different sequence.", null);
                recordStore.replace(previous, record);
                // A new sequence with the same hash forces a full exchange, even when the hash is
                // known.
                record.status = 3;
            }
            else if ((device = discoveryStore.getDevice(recordName, false)) != null)
            {
                // The previous record stays in the store and the freshly parsed record is dropped
                // without a status.
                Log2.debug(TAG, logPrefix + " Known record, in DiscoveryStore.", null);
            }
            else
            {
                Log2.debug(TAG, logPrefix + " Known record, not in DiscoveryStore.", null);
                recordStore.replace(previous, record);
                record.status = 3;
            }
        }
        else
        {
            Log2.debug(TAG, logPrefix + " Unknown record.", null);
            // A record never seen before always needs a full exchange.
            record.status = 3;
            synchronized (recordStore)
            {
                // Inserted directly into the records map under the record's key, since there is no
                // previous record for replace to swap out.
                final String key;
                synchronized (record)
                {
                    key = record.key;
                }
                ((Map) recordStore.records).put(key, record);
            }
        }

        // Null unless the record was unchanged, complete and its device was found in the
        // DiscoveryStore.
        return device;
    }

    /** Whether the hash services provider has an entry for the given hash */
    private static boolean isHashProvided(final String hash)
    {
        // A missing track set or a missing database holder both count as an unknown hash, which
        // leads the caller to status 3.
        final TrackSet trackSet = ExplorerRegistry.getTrackSet();
        if (trackSet == null)
        {
            return false;
        }
        final DatabaseHolder holder = trackSet.get(AndroidHashServicesProvider.class).getDatabaseHolder();
        if (holder == null)
        {
            Log2.debug("DiscoveryStore", "hash service provider doesn't exist", null);
            return false;
        }
        Cursor cursor = null;
        try
        {
            // Selects the hash column of the hashservices table for an exact match; only the first
            // row is read.
            cursor = holder.database.query("hashservices", new String[]{"hash"},
                    "hash=?", new String[]{hash}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                return !b0_2.x(cursor.getString(0));
            }
            return false;
        }
        catch (final Exception e)
        {
            // Any query failure is logged and treated as not provided rather than thrown to
            // onServiceAdded.
            Log2.error("AndroidHashServicesProvider", "Fail to query database", e);
            return false;
        }
        finally
        {
            // The cursor is closed on every path, including the early returns and the exception
            // path.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Builds the device and its description from the TXT record
     * of the resolved service and exchanges services with it.
     *
     * @param resolved object containing TxtRecords
     */
    public final void onServiceResolved(final ResolvedService resolved)
    {
        final String serviceName = resolved.getName();
        final ServiceInfo serviceInfo = resolved.getInfo();
        // May be null; the builders then fail only when the TXT record lacks the uuid or sid they
        // would otherwise take from it.
        final MediaSessionInfo record = recordStore.findByKey(serviceName);
        final TxtRecordParser utility = new TxtRecordParser(serviceInfo, record);

        final Device2 device  = newDevice(serviceInfo, utility, record);
        final Description description = newDescription(utility, record);

        // Both must build: a service that is not the accepted DeviceManager description, or that
        // has no IPv4 address or usable secure port, stops here.
        if (device == null || description == null)
        {
            Log2.error(TAG, "Failed to populate device or description", null);
            return;
        }

        final MediaSessionInfo info = recordStore.findByKey(serviceName);
        if (info == null)
        {
            Log2.warning(TAG, "Cannot find the record. Service Name: " + serviceName, null);
        }
        else
        {
            DeviceServices device2;
            // Status 3 means an unknown or changed hash, so services are exchanged with the device
            // over the inet route.
            if (info.status == 3)
            {
                Log2.info(TAG, "Device info only or hash unknown, exchange services", null);
                device2 = ServiceExchange.exchangeServices(device, listener, "inet", localDevice, discoveryStore);
            }
            else
            {
                Log2.info(TAG, "Services found with known hash", null);
                final String hash;
                synchronized (info)
                {
                    hash = info.hash;
                }
                // fetchKnownServices is tried first with the record's hash; a null result falls
                // back to the same exchange used for status 3.
                device2 = ServiceExchange.fetchKnownServices(
                        device, hash, discoveryStore, listener, localDevice, true);
                if (device2 == null)
                {
                    device2 = ServiceExchange.exchangeServices(device, listener, "inet", localDevice, discoveryStore);
                }
            }

            // When both paths give null, complete stays false, so the next added event for the
            // same name is treated as changed and replaced.
            if (device2 != null)
            {
                synchronized (info)
                {
                    // complete is what onServiceAdded requires before it can keep the record and
                    // return the stored device.
                    info.complete = true;
                }
                final List services = device2.services;
                if (services == null)
                {
                    Log2.error("DiscoveryStore", "Invalid input null services, can't sort", null);
                }
                else
                {
                    // Sorting in place with SERVICE_COMPARATOR makes the list equality test below
                    // independent of the order services arrived in.
                    Collections.sort(services, DiscoveryStore.SERVICE_COMPARATOR);
                }
                // Keyed by device uuid; put returns the earlier entry so the change test can
                // compare against it in one step.
                final DeviceServices previous =
                        discoveredDevices.put(device2.device.uuid, device2);

                // Notifies only for a new uuid, a device failing deepEquals, or a changed service
                // list; a repeat resolve with an identical device and the same sorted services is
                // silent.
                if (previous == null
                        || !previous.device.deepEquals(device2.device)
                        || !(previous.services == null ? device2.services == null
                                : previous.services.equals(device2.services)))
                {
                    final DiscoveryManager2 manager2 = (DiscoveryManager2) listener;
                    manager2.serviceNotifier.notifyServices(localDevice, device2);
                }
            }

            // Set once resolution ends, whether or not services were obtained.
            info.status = 1;
            localDevice.getId();
        }
    }

    /** Creates the device with its inet route from the resolved service, or null */
    private static Device2 newDevice(final ServiceInfo serviceInfo,
            final TxtRecordParser utility, final MediaSessionInfo record)
    {
        // At least one IPv4 address is required, and only the first is used.
        if (serviceInfo.getInet4Addresses() == null || serviceInfo.getInet4Addresses().length == 0)
        {
            Log2.debug("AndroidMdnsUtil", "No ipv4 address", null);
            return null;
        }

        String ipv4 = serviceInfo.getInet4Addresses()[0].getHostAddress();
        String ipv6;
        if (ipv4 != null)
        {
            if (IpAddresses.IPV4_PATTERN.matcher(ipv4).matches())
            {
                ipv6 = null;
            }
            else if (IpAddresses.isIpv6Address(ipv4))
            {
                ipv6 = ipv4;
                ipv4 = null;
            }
            else
            {
                ipv4 = null;
                ipv6 = null;
            }
        }
        else
        {
            ipv6 = null;
        }

        final HostAddress hostAddress;
        if (b0_2.x(ipv4) && b0_2.x(ipv6) && b0_2.x(null))
        {
            hostAddress = null;
        }
        else
        {
            hostAddress = new HostAddress();
            hostAddress.uri = null;
            hostAddress.ipv4 = ipv4;
            hostAddress.ipv6 = ipv6;
        }
        // The resolved service port becomes the route's unsecure port, which the secure port must
        // differ from.
        hostAddress.setUnsecurePort(serviceInfo.getPort());

        final HashMap txtRecord = utility.txtRecord;
        // A null or empty TXT map gives -1 directly; otherwise dpv is parsed with -1 as its
        // default, and -1 rejects the service.
        if ((txtRecord != null && !txtRecord.isEmpty()
                ? TxtRecordParser.parseInt(-1, (String) txtRecord.get("dpv")) : -1) == -1)
        {
            Log2.error("AndroidMdnsUtil", "no discovery version found, return", null);
            return null;
        }

        final Device2 device = new Device2();
        // The uuid comes from the u entry, else from the record's service name; with neither the
        // device is not built.
        String uuid = (String) txtRecord.get("u");
        if (b0_2.x(uuid))
        {
            if (record == null)
            {
                Log2.error("AndroidMdnsUtil", "Unable to create UUID for Device from TXT record.", null);
                return null;
            }
            synchronized (record)
            {
                uuid = record.serviceName;
            }
            if (b0_2.x(uuid))
            {
                Log2.error("AndroidMdnsUtil", "Unable to create UUID for Device from Avahi service name.", null);
                return null;
            }
        }
        device.uuid = uuid;
        // A service announcing the local uuid is this device itself and is dropped.
        if (!b0_2.x(uuid) && uuid.equals(DeviceUtil.getLocalUuid()))
        {
            Log2.error("AndroidMdnsUtil", "Unable to populate device with the same UUID as local device", null);
            return null;
        }

        final String name = (String) txtRecord.get("n");
        // Without an n entry the uuid doubles as the friendly name.
        device.friendlyName = b0_2.x(name) ? device.uuid : name;
        device.setDeviceType(TxtRecordParser.parseInt(0, (String) txtRecord.get("t")));
        device.accountHint = (String) txtRecord.get("at");
        device.category = (String) txtRecord.get("c");
        device.family = (String) txtRecord.get("fy");
        // The protocol version is set only when pv is present, leaving the Device2 value untouched
        // otherwise.
        if (txtRecord.containsKey("pv"))
        {
            device.setProtocolVersion(TxtRecordParser.parseInt(0, (String) txtRecord.get("pv")));
        }

        if (!b0_2.x("inet"))
        {
            // The inet route is added only for a positive sp that differs from the unsecure port:
            // e.g. port 4000 with sp "4001" succeeds, while sp "4000" or "0" rejects the device.
            final int securePort = TxtRecordParser.parseInt(-1, (String) txtRecord.get("sp"));
            if (securePort > 0 && securePort != hostAddress.unsecurePort)
            {
                hostAddress.setSecurePort(securePort);
                device.putRoute(hostAddress, "inet");
                DeviceRouter.setAdditionalData(device, (String) txtRecord.get("ad"));
                return device;
            }
            Log2.error("AndroidMdnsUtil", "Unable to find secure port for Device: " + device.uuid, null);
        }
        else
        {
            Log2.error("AndroidMdnsUtil", "Unable to create route for Device: " + device.uuid, null);
        }
        return null;
    }

    /** Creates the DeviceManager description from the TXT record, or null */
    private static Description newDescription(final TxtRecordParser utility, final MediaSessionInfo record)
    {
        final HashMap txtRecord = utility.txtRecord;
        // Same dpv check as newDevice, so both builders reject the same TXT records on this point.
        if ((txtRecord != null && !txtRecord.isEmpty()
                ? TxtRecordParser.parseInt(-1, (String) txtRecord.get("dpv")) : -1) == -1)
        {
            Log2.error("AndroidMdnsUtil", "no discovery version found, return", null);
            return null;
        }

        final Description description = new Description();
        // The sid comes from the i entry, else from the record's service type.
        String sid = (String) txtRecord.get("i");
        if (b0_2.x(sid))
        {
            if (record == null)
            {
                Log2.error("AndroidMdnsUtil", "Unable to get sid for Description.", null);
                return null;
            }
            synchronized (record)
            {
                sid = record.serviceType;
            }
            if (b0_2.x(sid))
            {
                Log2.error("AndroidMdnsUtil", "Unable to get sid for Description", null);
                return null;
            }
        }
        description.sid = sid;
        // Only the one DeviceManager sid compared here is accepted; any other service yields null.
        if (!"amzn.dmgr".equals(sid))
        {
            Log2.info("AndroidMdnsUtil", "Rejecting Description, expected only DeviceManager service", null);
            return null;
        }

        // Each parsed field marks its isSet slot: 0 access level, 1 security, 2 flags, 3 version,
        // 4 minimum supported version.
        final int accessLevel = description.accessLevel = TxtRecordParser.parseInt(0, (String) txtRecord.get("a"));
        description.isSet[0] = true;
        // A nonzero AND between the a value and c0_2.t of LOCAL, SAME_ACCOUNT and HIDDEN rejects
        // the description; an a of 0 always passes.
        if ((accessLevel & c0_2.t(new ServiceFlag[]{ServiceFlag.LOCAL, ServiceFlag.SAME_ACCOUNT, ServiceFlag.HIDDEN})) != 0)
        {
            Log2.error("AndroidMdnsUtil", "Rejecting DeviceManager description, needs to be publicly accessible.", null);
            return null;
        }

        final short version = description.version = (short) TxtRecordParser.parseInt(0, (String) txtRecord.get("v"));
        description.isSet[3] = true;
        // The remote version must be at least 2 and its minimum supported version at most 2: e.g.
        // v "3" with mv "2" passes, while v "1" or mv "3" is rejected.
        if (version < 2)
        {
            Log2.error("AndroidMdnsUtil",
                    "Other DeviceManager version is too low to use this version of DeviceManager", null);
            return null;
        }

        description.security = TxtRecordParser.parseInt(0, (String) txtRecord.get("s"));
        description.isSet[1] = true;
        description.flags = TxtRecordParser.parseInt(0, (String) txtRecord.get("f"));
        description.isSet[2] = true;
        final short minSupportedVersion = description.minSupportedVersion =
                (short) TxtRecordParser.parseInt(0, (String) txtRecord.get("mv"));
        description.isSet[4] = true;
        if (minSupportedVersion > 2)
        {
            Log2.error("AndroidMdnsUtil", "Other DeviceManager requires higher version, ignoring service", null);
            return null;
        }

        // sn is optional, so friendlyName stays null without it.
        description.friendlyName = (String) txtRecord.get("sn");
        return description;
    }

}
