// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// a TV's Smart View service. getByURI reads the service description the TV serves over HTTP
// (http://<tv>:8001/api/v2/); the channels of its applications and players are WebSockets on the
// TV's secure port (see Channel).
package com.samsung.multiscreen;

import android.content.Context;
import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class Service {
    private final String id;
    private final String name;
    private final String version;
    private final String type;
    private final Uri uri;

    private Service(String id, String name, String version, String type, Uri uri) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.type = type;
        this.uri = uri;
    }

    /**
     * Reads the service description at uri on a thread of its own and answers there: the Service,
     * or an Error when the TV does not answer within timeout milliseconds or answers otherwise.
     */
    public static void getByURI(Uri uri, int timeout, Result<Service> result) {
        Thread thread = new Thread(() -> {
            Service service;
            try {
                service = fromJSON(new JSONObject(get(uri.toString(), timeout)));
            } catch (IOException | JSONException e) {
                result.onError(Error.create(-1, "ServiceNotFound", "no Smart View service at " + uri + ": " + e.getMessage()));
                return;
            }
            result.onSuccess(service);
        }, "smartview-getByURI");
        thread.setDaemon(true);
        thread.start();
    }

    private static String get(String url, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int status = connection.getResponseCode();
            if (status != 200) throw new IOException("HTTP " + status);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    static Service fromJSON(JSONObject json) throws JSONException {
        return new Service(json.getString("id"), json.optString("name"), json.optString("version"),
                json.optString("type"), Uri.parse(json.getString("uri")));
    }

    /** The shared search for Smart View TVs. */
    public static Search search(Context context) {
        return Search.getInstance();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    /** An application of the TV: an installed app's id, or a web app's URL. */
    public Application createApplication(Uri uri, String channelId) {
        return new Application(this, uri, channelId);
    }

    @Override
    public String toString() {
        return "Service{id=" + id + ", name=" + name + ", uri=" + uri + "}";
    }
}
