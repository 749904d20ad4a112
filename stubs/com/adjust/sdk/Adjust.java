/*
 * Stand-in for the Adjust SDK (attribution and event tracking, not served): it records what the
 * app gives it and sends nothing.
 */
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Like the SDK, it ignores tracking calls until onCreate has been given a config. What it is
 * given is kept in order, for a test to read.
 */
public final class Adjust {
    private static volatile AdjustConfig config;
    private static volatile boolean resumed;
    private static final List<AdjustEvent> events = new CopyOnWriteArrayList<>();
    private static final List<AdjustPlayStoreSubscription> subscriptions = new CopyOnWriteArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new CopyOnWriteArrayList<>();

    private Adjust() {}

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) events.add(event);
    }

    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        if (config != null) subscriptions.add(subscription);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null) adRevenues.add(adRevenue);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static AdjustConfig getConfig() { return config; }

    /** Whether a session is running: the last lifecycle call was onResume. */
    public static boolean isResumed() { return resumed; }

    public static List<AdjustEvent> getTrackedEvents() { return events; }

    public static List<AdjustPlayStoreSubscription> getTrackedSubscriptions() { return subscriptions; }

    public static List<AdjustAdRevenue> getTrackedAdRevenues() { return adRevenues; }

    /** Forgets the config and the records, as a fresh install would. */
    public static void reset() {
        config = null;
        resumed = false;
        events.clear();
        subscriptions.clear();
        adRevenues.clear();
    }
}
