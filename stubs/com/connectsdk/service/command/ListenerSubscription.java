// Part of the Connect SDK stand-in (com.connectsdk, not served by any registry): the subscription its
// services hand out. Its listeners hear the events a service tells to the shared list it joins.
package com.connectsdk.service.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerSubscription<T> implements ServiceSubscription<T> {
    private final List<T> shared;
    private final List<T> mine = new CopyOnWriteArrayList<>();

    /** Subscribes [listener] (none when null) to what is told to [shared]. */
    public ListenerSubscription(List<T> shared, T listener) {
        this.shared = shared;
        if (listener != null) addListener(listener);
    }

    @Override
    public void unsubscribe() {
        shared.removeAll(mine);
        mine.clear();
    }

    @Override
    public T addListener(T listener) {
        mine.add(listener);
        shared.add(listener);
        return listener;
    }

    @Override
    public void removeListener(T listener) {
        mine.remove(listener);
        shared.remove(listener);
    }

    @Override
    public List<T> getListeners() {
        return mine;
    }
}
