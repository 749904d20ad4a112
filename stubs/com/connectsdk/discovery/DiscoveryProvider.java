// Stand-in for Connect SDK (com.connectsdk, not served by any registry): one way of finding services on the
// network (SSDP, Cast, Fire TV). Each implementation has a constructor taking a Context.
package com.connectsdk.discovery;

public interface DiscoveryProvider {
    void start();

    void stop();

    void addListener(DiscoveryProviderListener listener);

    void removeListener(DiscoveryProviderListener listener);

    void addDeviceFilter(DiscoveryFilter filter);
}
