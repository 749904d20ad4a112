// Stand-in for Connect SDK's FireTVDiscoveryProvider (com.connectsdk, not served by any registry),
// which finds Fire TVs through Amazon's Fling SDK (not served). This one finds them over DIAL, which
// every Fire TV also serves: a DIAL server found by SSDP (see SSDPDiscoveryProvider and its
// fluttv.ssdp.address setting) is a Fire TV when Amazon made it.
package com.connectsdk.discovery.provider;

import android.content.Context;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.config.ServiceDescription;
import java.util.Locale;

public class FireTVDiscoveryProvider extends SSDPDiscoveryProvider {
    public FireTVDiscoveryProvider(Context context) {
        super(context);
    }

    @Override
    protected String searchTarget(DiscoveryFilter filter) {
        return dialSearchTarget();
    }

    @Override
    protected boolean accept(ServiceDescription description) {
        String manufacturer = description.getManufacturer();
        return manufacturer != null && manufacturer.toLowerCase(Locale.ROOT).contains("amazon");
    }
}
