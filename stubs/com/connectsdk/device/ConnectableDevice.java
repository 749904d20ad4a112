// Stand-in for Connect SDK's ConnectableDevice (com.connectsdk, not served by any registry): a
// device found by discovery, with its services. Its capabilities are the capability interfaces its
// services implement; connecting connects every service, and the device is ready once all are.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class ConnectableDevice implements DeviceService.DeviceServiceListener {
    private String id;
    private String ipAddress;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String modelNumber;
    private ServiceDescription serviceDescription;
    private DeviceService.PairingType pairingType = DeviceService.PairingType.NONE;
    private final Map<String, DeviceService> services = new ConcurrentHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice() {
        id = UUID.randomUUID().toString();
    }

    public ConnectableDevice(ServiceDescription description) {
        this();
        setServiceDescription(description);
    }

    /** Rebuilds a device from toJSONObject(); its services are added separately. */
    public ConnectableDevice(JSONObject json) {
        id = json.optString("id", UUID.randomUUID().toString());
        ipAddress = json.optString("ipAddress", null);
        friendlyName = json.optString("friendlyName", null);
        manufacturer = json.optString("manufacturer", null);
        modelName = json.optString("modelName", null);
        modelNumber = json.optString("modelNumber", null);
    }

    public String getId() { return id; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getManufacturer() { return manufacturer; }
    public String getModelName() { return modelName; }
    public String getModelNumber() { return modelNumber; }
    public ServiceDescription getServiceDescription() { return serviceDescription; }

    /** Takes address, name, maker and model from a service's description. */
    public void setServiceDescription(ServiceDescription description) {
        serviceDescription = description;
        ipAddress = description.getIpAddress();
        friendlyName = description.getFriendlyName();
        manufacturer = description.getManufacturer();
        modelName = description.getModelName();
        modelNumber = description.getModelNumber();
    }

    public Collection<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    public void addService(DeviceService service) {
        if (service == null) return;
        if (ipAddress == null && service.getServiceDescription() != null) {
            ipAddress = service.getServiceDescription().getIpAddress();
        }
        service.setListener(this);
        service.setPairingType(pairingType);
        services.put(service.getServiceName(), service);
    }

    public void removeService(DeviceService service) {
        services.remove(service.getServiceName());
    }

    /** A copy, so that callers may remove listeners while going through it. */
    public List<ConnectableDeviceListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public DeviceService.PairingType getPairingType() {
        return pairingType;
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
        for (DeviceService service : services.values()) service.setPairingType(pairingType);
    }

    public boolean isConnected() {
        if (services.isEmpty()) return false;
        for (DeviceService service : services.values()) {
            if (!service.isConnected()) return false;
        }
        return true;
    }

    /** Connects the services not yet connected; a device without services stays unconnected. */
    public void connect() {
        for (DeviceService service : services.values()) {
            if (!service.isConnected()) service.connect();
        }
    }

    /** Passes the key the user read off the TV to each service. */
    public void sendPairingKey(String pairingKey) {
        for (DeviceService service : services.values()) service.sendPairingKey(pairingKey);
    }

    public void disconnect() {
        for (DeviceService service : services.values()) service.disconnect();
    }

    public List<String> getCapabilities() {
        List<String> all = new ArrayList<>();
        for (DeviceService service : services.values()) all.addAll(service.getCapabilities());
        return all;
    }

    public boolean hasCapability(String capability) {
        for (DeviceService service : services.values()) {
            if (service.hasCapability(capability)) return true;
        }
        return false;
    }

    /** The first service implementing the capability interface, or null. */
    public <T> T getCapability(Class<T> capability) {
        for (DeviceService service : services.values()) {
            if (capability.isInstance(service)) return capability.cast(service);
        }
        return null;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("ipAddress", ipAddress);
            json.put("friendlyName", friendlyName);
            json.put("manufacturer", manufacturer);
            json.put("modelName", modelName);
            json.put("modelNumber", modelNumber);
            JSONObject servicesJson = new JSONObject();
            for (Map.Entry<String, DeviceService> entry : services.entrySet()) {
                servicesJson.put(entry.getKey(), entry.getValue().toJSONObject());
            }
            json.put("services", servicesJson);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        Iterator<String> it = services.keySet().iterator();
        while (it.hasNext()) names.append(it.next()).append(it.hasNext() ? "," : "");
        return "ConnectableDevice{" + friendlyName + " (" + manufacturer + " " + modelName + ") at " + ipAddress
                + ", services=[" + names + "], id=" + id + "}";
    }

    // DeviceServiceListener

    @Override
    public void onConnectionSuccess(DeviceService service) {
        if (isConnected()) {
            for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
        }
    }

    @Override
    public void onDisconnect(DeviceService service, Error error) {
        for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
    }

    @Override
    public void onConnectionFailure(DeviceService service, ServiceCommandError error) {
        for (ConnectableDeviceListener l : listeners) l.onConnectionFailed(this, error);
    }

    @Override
    public void onPairingRequired(DeviceService service, DeviceService.PairingType pairingType, Object pairingData) {
        for (ConnectableDeviceListener l : listeners) l.onPairingRequired(this, service, pairingType);
    }

    @Override
    public void onCapabilitiesUpdated(DeviceService service, List<String> added, List<String> removed) {
        for (ConnectableDeviceListener l : listeners) l.onCapabilityUpdated(this, added, removed);
    }
}
