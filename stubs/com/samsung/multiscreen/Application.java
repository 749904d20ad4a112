// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): an application on the TV, reached
// through the service's channel. This stand-in has no channel to the TV: a method invoked on the
// application fails with an Error.
package com.samsung.multiscreen;

import android.net.Uri;
import java.util.Map;

public class Application {
    private final Service service;
    private final Uri uri;
    private final String id;

    public Application(Service service, Uri uri, String id) {
        this.service = service;
        this.uri = uri;
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }

    /** A web application is one addressed by an http(s) URL. */
    public boolean isWebApp() {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public void invokeMethod(String method, Map<String, Object> params, Result<Object> result) {
        result.onError(Error.create("no Smart View channel to " + service.getName() + " for " + method));
    }
}
