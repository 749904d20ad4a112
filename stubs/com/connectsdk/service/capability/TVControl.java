// Stand-in for Connect SDK (com.connectsdk, not served by any registry): the TV tuner; the code only asks
// whether a device has it.
package com.connectsdk.service.capability;

public interface TVControl extends CapabilityMethods {
}
