// Stand-in for Connect SDK's DiscoveryManager (com.connectsdk, not served by any registry): runs the
// discovery providers registered for each service class and turns each service they find into a
// ConnectableDevice (one per device and service), reported to its listeners one call at a time,
// whichever provider thread found it.
package com.connectsdk.discovery;

import android.content.Context;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.discovery.provider.FireTVDiscoveryProvider;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.FireTVService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager implements DiscoveryProviderListener {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Context context;
    private final Map<Class<? extends DiscoveryProvider>, DiscoveryProvider> providers = new LinkedHashMap<>();
    private final Map<String, Class<? extends DeviceService>> serviceClasses = new ConcurrentHashMap<>();
    /**
     * Keyed by UUID and service id, so a TV found by two providers becomes two devices here,
     * whereas the real Connect SDK keys found devices by IP address and adds each further service
     * to the device already there.
     */
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Object notifying = new Object();
    private volatile PairingLevel pairingLevel = PairingLevel.OFF;
    private boolean started;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** Keeps the manager while the context stays the same; a new context replaces it. */
    public static synchronized void init(Context context) {
        if (instance != null && instance.context == context) return;
        if (instance != null) instance.stop();
        instance = new DiscoveryManager(context);
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    /**
     * No AirPlay service or Zeroconf provider is registered here, unlike the real SDK's default
     * list, which has them.
     */
    public void registerDefaultDeviceTypes() {
        registerDeviceService(CastService.class, CastDiscoveryProvider.class);
        registerDeviceService(DIALService.class, SSDPDiscoveryProvider.class);
        registerDeviceService(DLNAService.class, SSDPDiscoveryProvider.class);
        registerDeviceService(RokuService.class, SSDPDiscoveryProvider.class);
        registerDeviceService(NetcastTVService.class, SSDPDiscoveryProvider.class);
        registerDeviceService(WebOSTVService.class, SSDPDiscoveryProvider.class);
        registerDeviceService(FireTVService.class, FireTVDiscoveryProvider.class);
    }

    /** Makes the provider look for the service; a provider already running searches for it too. */
    public synchronized void registerDeviceService(Class<? extends DeviceService> serviceClass,
                                                   Class<? extends DiscoveryProvider> providerClass) {
        DiscoveryFilter filter = DeviceService.discoveryFilterOf(serviceClass);
        serviceClasses.put(filter.getServiceId(), serviceClass);
        DiscoveryProvider provider = providers.get(providerClass);
        if (provider == null) {
            try {
                provider = providerClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + providerClass.getName(), e);
            }
            provider.addListener(this);
            providers.put(providerClass, provider);
            if (started) provider.start();
        }
        provider.addDeviceFilter(filter);
    }

    public synchronized void start() {
        started = true;
        for (DiscoveryProvider provider : providers.values()) provider.start();
    }

    public synchronized void stop() {
        started = false;
        for (DiscoveryProvider provider : providers.values()) provider.stop();
    }

    /** The listener hears at once of every device already found. */
    public void addListener(DiscoveryManagerListener listener) {
        synchronized (notifying) {
            listeners.add(listener);
            for (ConnectableDevice device : devices.values()) listener.onDeviceAdded(this, device);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return new LinkedHashMap<>(devices);
    }

    private static String keyOf(ServiceDescription description) {
        return description.getUUID() + "|" + description.getServiceID();
    }

    // DiscoveryProviderListener

    @Override
    public void onServiceAdded(DiscoveryProvider provider, ServiceDescription description) {
        synchronized (notifying) {
            addService(provider, description);
        }
    }

    private void addService(DiscoveryProvider provider, ServiceDescription description) {
        Class<? extends DeviceService> serviceClass = serviceClasses.get(description.getServiceID());
        if (serviceClass == null) return;
        // A Netcast TV answers as a plain UPnP media renderer: only one that LG made is one.
        if (serviceClass == NetcastTVService.class && !String.valueOf(description.getManufacturer()).startsWith("LG")) return;
        String key = keyOf(description);
        ConnectableDevice known = devices.get(key);
        if (known != null) {
            known.setServiceDescription(description);
            for (DeviceService service : known.getServices()) service.setServiceDescription(description);
            for (DiscoveryManagerListener l : listeners) l.onDeviceUpdated(this, known);
            return;
        }
        DeviceService service;
        try {
            service = serviceClass.getConstructor(ServiceDescription.class).newInstance(description);
        } catch (Exception e) {
            onServiceDiscoveryFailed(provider, new ServiceCommandError(0, "cannot create " + serviceClass.getName(), e));
            return;
        }
        ConnectableDevice device = new ConnectableDevice(description);
        device.addService(service);
        if (devices.putIfAbsent(key, device) != null) return;
        for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, device);
    }

    @Override
    public void onServiceRemoved(DiscoveryProvider provider, ServiceDescription description) {
        synchronized (notifying) {
            ConnectableDevice device = devices.remove(keyOf(description));
            if (device == null) return;
            for (DiscoveryManagerListener l : listeners) l.onDeviceRemoved(this, device);
        }
    }

    @Override
    public void onServiceDiscoveryFailed(DiscoveryProvider provider, ServiceCommandError error) {
        synchronized (notifying) {
            for (DiscoveryManagerListener l : new ArrayList<>(listeners)) l.onDiscoveryFailed(this, error);
        }
    }
}
