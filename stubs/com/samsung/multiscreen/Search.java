// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): the search for Smart View TVs. The
// code keeps one shared instance and only ever stops it, so it searches for nothing.
package com.samsung.multiscreen;

public class Search {
    public static Search instance;

    private boolean searching;

    public boolean start() {
        searching = true;
        return true;
    }

    public boolean stop() {
        boolean was = searching;
        searching = false;
        return was;
    }
}
