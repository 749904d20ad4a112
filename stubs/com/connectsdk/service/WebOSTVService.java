// Stand-in for Connect SDK (com.connectsdk, not served by any registry): an LG webOS TV found by SSDP.
// Only discovery and connection are stood in; it offers no capability yet.
package com.connectsdk.service;

import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.config.ServiceDescription;

public class WebOSTVService extends DeviceService {
    public static final String ID = "webOS TV";

    public WebOSTVService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    public static DiscoveryFilter discoveryFilter() {
        return new DiscoveryFilter(ID, "urn:lge-com:service:webos-second-screen:1");
    }
}
