// Stand-in for Connect SDK (com.connectsdk, not served by any registry): the callback every
// capability call answers through.
package com.connectsdk.service.capability.listeners;

public interface ResponseListener<T> extends ErrorListener {
    void onSuccess(T object);
}
