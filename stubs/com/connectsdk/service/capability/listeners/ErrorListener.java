// Stand-in for Connect SDK (com.connectsdk, not served by any registry): the error half of every
// callback.
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ErrorListener {
    void onError(ServiceCommandError error);
}
