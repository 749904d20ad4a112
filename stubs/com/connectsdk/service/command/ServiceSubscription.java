// Stand-in for Connect SDK (com.connectsdk, not served by any registry): a standing subscription to
// a device's events, ended by unsubscribe().
package com.connectsdk.service.command;

import java.util.List;

public interface ServiceSubscription<T> {
    void unsubscribe();

    T addListener(T listener);

    void removeListener(T listener);

    List<T> getListeners();
}
