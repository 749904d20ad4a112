// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): a TV's Smart View service, read
// from its REST description (GET http://ip:8001/api/v2/: {"id", "name", "uri", ...}).
package com.samsung.multiscreen;

import android.net.Uri;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

public class Service {
    private final String id;
    private final String name;
    private final Uri uri;

    Service(String id, String name, Uri uri) {
        this.id = id;
        this.name = name;
        this.uri = uri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    /** Reads the service description at uri on a thread of its own. */
    public static void getByURI(Uri uri, int timeout, Result<Service> result) {
        new Thread(() -> {
            Service service;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                JSONObject json = new JSONObject(body);
                service = new Service(json.getString("id"), json.optString("name"),
                        Uri.parse(json.optString("uri", uri.toString())));
            } catch (Exception e) {
                result.onError(Error.create(e.toString()));
                return;
            }
            result.onSuccess(service);
        }, "smartview-service").start();
    }

    @Override
    public String toString() {
        return "Service{" + id + " " + name + " " + uri + "}";
    }
}
