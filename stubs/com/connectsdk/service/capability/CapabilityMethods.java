// Stand-in for Connect SDK (com.connectsdk, not served by any registry): the common parent of the
// capability interfaces a device service offers.
package com.connectsdk.service.capability;

public interface CapabilityMethods {
}
