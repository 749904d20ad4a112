// Stand-in for Connect SDK (com.connectsdk, not served by any registry): what discovery learnt of one
// service of a device: its kind (serviceID), address and the device description's fields.
package com.connectsdk.service.config;

import org.json.JSONObject;

public class ServiceDescription {
    private String uuid;
    private String serviceID;
    private String serviceFilter;
    private String ipAddress;
    private int port;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String modelNumber;
    private String locationURL;
    private String applicationURL;
    private long lastDetection;

    public ServiceDescription() {
    }

    public ServiceDescription(String serviceID, String uuid, String ipAddress) {
        this.serviceID = serviceID;
        this.uuid = uuid;
        this.ipAddress = ipAddress;
    }

    public String getUUID() { return uuid; }
    public void setUUID(String uuid) { this.uuid = uuid; }
    public String getServiceID() { return serviceID; }
    public void setServiceID(String serviceID) { this.serviceID = serviceID; }
    public String getServiceFilter() { return serviceFilter; }
    public void setServiceFilter(String serviceFilter) { this.serviceFilter = serviceFilter; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getLocationURL() { return locationURL; }
    public void setLocationURL(String locationURL) { this.locationURL = locationURL; }
    public String getApplicationURL() { return applicationURL; }
    public void setApplicationURL(String applicationURL) { this.applicationURL = applicationURL; }
    public long getLastDetection() { return lastDetection; }
    public void setLastDetection(long lastDetection) { this.lastDetection = lastDetection; }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            json.put("serviceId", serviceID);
            json.put("serviceFilter", serviceFilter);
            json.put("ipAddress", ipAddress);
            json.put("port", port);
            json.put("friendlyName", friendlyName);
            json.put("manufacturer", manufacturer);
            json.put("modelName", modelName);
            json.put("modelNumber", modelNumber);
            json.put("locationURL", locationURL);
            json.put("applicationURL", applicationURL);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static ServiceDescription fromJSONObject(JSONObject json) {
        ServiceDescription description = new ServiceDescription();
        description.uuid = json.optString("uuid", null);
        description.serviceID = json.optString("serviceId", null);
        description.serviceFilter = json.optString("serviceFilter", null);
        description.ipAddress = json.optString("ipAddress", null);
        description.port = json.optInt("port");
        description.friendlyName = json.optString("friendlyName", null);
        description.manufacturer = json.optString("manufacturer", null);
        description.modelName = json.optString("modelName", null);
        description.modelNumber = json.optString("modelNumber", null);
        description.locationURL = json.optString("locationURL", null);
        description.applicationURL = json.optString("applicationURL", null);
        return description;
    }

    @Override
    public String toString() {
        return "ServiceDescription{" + serviceID + " " + friendlyName + " at " + ipAddress + ":" + port
                + ", uuid=" + uuid + "}";
    }
}
