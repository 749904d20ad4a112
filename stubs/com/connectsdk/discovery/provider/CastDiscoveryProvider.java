// Stand-in for Connect SDK's CastDiscoveryProvider (com.connectsdk, not served by any registry),
// which in the real SDK finds Cast devices through Play services' MediaRouter (not served). This
// one finds them over DIAL, as the first Cast devices were found: a DIAL server found by SSDP
// (see SSDPDiscoveryProvider and its fluttv.ssdp.address setting) is a Cast device when its DIAL
// server knows the "ChromeCast" app.
package com.connectsdk.discovery.provider;

import android.content.Context;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.config.ServiceDescription;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CastDiscoveryProvider extends SSDPDiscoveryProvider {
    public CastDiscoveryProvider(Context context) {
        super(context);
    }

    @Override
    protected String searchTarget(DiscoveryFilter filter) {
        return dialSearchTarget();
    }

    @Override
    protected boolean accept(ServiceDescription description) {
        String applicationURL = description.getApplicationURL();
        if (applicationURL == null) return false;
        try {
            String base = applicationURL.endsWith("/") ? applicationURL : applicationURL + "/";
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "ChromeCast").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
