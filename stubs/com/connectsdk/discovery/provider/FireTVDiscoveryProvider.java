// Stand-in for Connect SDK's FireTVDiscoveryProvider (com.connectsdk, not served by any registry),
// which finds Fire TVs through Amazon's Fling SDK (not served). Without it nothing is found: this
// provider only keeps what is registered with it.
package com.connectsdk.discovery.provider;

import android.content.Context;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.discovery.DiscoveryProviderListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FireTVDiscoveryProvider implements DiscoveryProvider {
    private final List<DiscoveryProviderListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DiscoveryFilter> filters = new CopyOnWriteArrayList<>();

    public FireTVDiscoveryProvider(Context context) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void addListener(DiscoveryProviderListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(DiscoveryProviderListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addDeviceFilter(DiscoveryFilter filter) {
        filters.add(filter);
    }
}
