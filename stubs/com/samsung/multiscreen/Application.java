// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// an application of the TV, an installed app (by id) or a web app (by URL), reached over its
// channel. invokeMethod opens the channel first when it is not open.
package com.samsung.multiscreen;

import android.net.Uri;
import java.util.Map;
import org.json.JSONObject;

public class Application extends Channel {
    private final Uri uri;

    Application(Service service, Uri uri, String channelId) {
        super(service, channelId);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** A web app is named by an http(s) URL; anything else is an installed app's id. */
    public boolean isWebapp() {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @SuppressWarnings("unchecked")
    public <T> void invokeMethod(String method, Map<String, Object> params, Result<T> result) {
        JSONObject json = new JSONObject(params);
        Result<Object> answer = new Result<Object>() {
            @Override
            public void onSuccess(Object value) {
                result.onSuccess((T) value);
            }

            @Override
            public void onError(Error error) {
                result.onError(error);
            }
        };
        connect(new Result<Void>() {
            @Override
            public void onSuccess(Void ignored) {
                invoke(method, json, answer);
            }

            @Override
            public void onError(Error error) {
                result.onError(error);
            }
        });
    }
}
