// Stand-in for Connect SDK (com.connectsdk, not served by any registry): the TV's power; the code only
// asks whether a device has it.
package com.connectsdk.service.capability;

public interface PowerControl extends CapabilityMethods {
}
