/*
 * Stand-in for Firebase Analytics (not served): it records the events and the user id it is
 * given and sends nothing. The app-instance id is made on this device once and kept, as the SDK
 * does.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public static final class Param {
        public static final String AD_FORMAT = "ad_format";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";

        private Param() {}
    }

    /** One logged event, as given. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static volatile FirebaseAnalytics instance;

    private final Context context;
    private final List<Event> loggedEvents = new CopyOnWriteArrayList<>();
    private volatile String userId;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Keeps each event as given, without checking its name, unlike the SDK, which drops names it
     * does not allow.
     */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Event(name, params));
    }

    public void setUserId(String id) {
        userId = id;
    }

    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        // The task is already complete, whereas the SDK's may finish later.
        return Tasks.forResult(id);
    }

    public List<Event> getLoggedEvents() { return loggedEvents; }

    public String getUserId() { return userId; }
}
