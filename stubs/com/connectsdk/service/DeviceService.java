// Stand-in for Connect SDK (com.connectsdk, not served by any registry): one service of a device (DIAL,
// DLNA, Cast, Roku...), found by discovery. This base connects at once, as the stateless
// protocols do; a subclass overrides what its protocol needs and implements its capability
// interfaces, so that ConnectableDevice.getCapability finds them.
package com.connectsdk.service;

import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class DeviceService {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    protected ServiceDescription serviceDescription;
    protected DeviceServiceListener listener;
    protected PairingType pairingType = PairingType.NONE;
    protected volatile boolean connected;
    private final List<String> capabilities = new ArrayList<>();

    /** The threads the services' calls to their devices run on, one a call. */
    protected static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "connectsdk-call");
        thread.setDaemon(true);
        return thread;
    });

    protected interface Call<T> {
        T run() throws IOException;
    }

    /** Runs the call on a thread of its own and answers the listener there. */
    protected <T> void async(Call<T> call, ResponseListener<? super T> listener) {
        WORKER.execute(() -> {
            T result;
            try {
                result = call.run();
            } catch (Exception e) {
                if (listener != null) listener.onError(new ServiceCommandError(0, e.getMessage(), e));
                return;
            }
            if (listener != null) listener.onSuccess(result);
        });
    }

    public DeviceService(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * Rebuilds a service from its JSON form ({"class", "description"}). Given a device's "services"
     * object, which holds the JSON of each service by id, it rebuilds the first one. Null when the
     * JSON names no known service.
     */
    public static DeviceService getService(JSONObject json) {
        if (json == null) return null;
        if (!json.has("class")) {
            Iterator<String> keys = json.keys();
            return keys.hasNext() ? getService(json.optJSONObject(keys.next())) : null;
        }
        try {
            Class<?> type = Class.forName("com.connectsdk.service." + json.getString("class"));
            Constructor<?> constructor = type.getConstructor(ServiceDescription.class);
            ServiceDescription description =
                    ServiceDescription.fromJSONObject(json.getJSONObject("description"));
            return (DeviceService) constructor.newInstance(description);
        } catch (Exception e) {
            return null;
        }
    }

    /** The filter of a service class, read by DiscoveryManager from its static discoveryFilter(). */
    public static DiscoveryFilter discoveryFilterOf(Class<? extends DeviceService> type) {
        try {
            return (DiscoveryFilter) type.getMethod("discoveryFilter").invoke(null);
        } catch (Exception e) {
            throw new IllegalArgumentException(type.getName() + " has no discoveryFilter()", e);
        }
    }

    protected void addCapabilities(String... names) {
        Collections.addAll(capabilities, names);
    }

    public List<String> getCapabilities() {
        return capabilities;
    }

    public boolean hasCapability(String capability) {
        return capabilities.contains(capability);
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public String getServiceName() {
        return serviceDescription.getServiceID();
    }

    public void setListener(DeviceServiceListener listener) {
        this.listener = listener;
    }

    public PairingType getPairingType() {
        return pairingType;
    }

    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
        if (listener != null) listener.onConnectionSuccess(this);
    }

    /** Passes on the key a pairing asked for; a service that pairs without one ignores it. */
    public void sendPairingKey(String pairingKey) {
    }

    public void disconnect() {
        boolean was = connected;
        connected = false;
        if (was && listener != null) listener.onDisconnect(this, null);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("class", getClass().getSimpleName());
            json.put("description", serviceDescription.toJSONObject());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + serviceDescription + "}";
    }

    /** How a service tells its device about its connection. */
    public interface DeviceServiceListener {
        void onConnectionSuccess(DeviceService service);

        void onDisconnect(DeviceService service, Error error);

        void onConnectionFailure(DeviceService service, ServiceCommandError error);

        void onPairingRequired(DeviceService service, PairingType pairingType, Object pairingData);

        void onCapabilitiesUpdated(DeviceService service, List<String> added, List<String> removed);
    }
}
