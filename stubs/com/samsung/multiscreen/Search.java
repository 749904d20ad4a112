// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// the search for Smart View TVs on the network. The app only ever stops it, so this stand-in
// keeps whether it runs and nothing more.
package com.samsung.multiscreen;

public class Search {
    private static Search instance;

    private boolean searching;

    static synchronized Search getInstance() {
        if (instance == null) instance = new Search();
        return instance;
    }

    public synchronized boolean isSearching() {
        return searching;
    }

    /** Stops the search; false when none was running. */
    public synchronized boolean stop() {
        boolean was = searching;
        searching = false;
        return was;
    }
}
