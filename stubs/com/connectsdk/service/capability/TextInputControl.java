// Stand-in for Connect SDK (com.connectsdk, not served by any registry): typing text into the TV's focused
// field.
package com.connectsdk.service.capability;

public interface TextInputControl extends CapabilityMethods {
    void sendText(String input);
}
