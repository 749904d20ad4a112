/*
 * Stand-in for Google's User Messaging Platform (the consent service for ads, not served): no
 * consent is required here, so an update completes at once and no form is shown.
 */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ConsentDebugSettings {
    private final List<String> testDeviceHashedIds;
    private final int debugGeography;

    private ConsentDebugSettings(Builder builder) {
        testDeviceHashedIds = new ArrayList<>(builder.testDeviceHashedIds);
        debugGeography = builder.debugGeography;
    }

    public List<String> getTestDeviceHashedIds() { return testDeviceHashedIds; }

    public int getDebugGeography() { return debugGeography; }

    public static final class Builder {
        private final List<String> testDeviceHashedIds = new ArrayList<>();
        private int debugGeography;

        public Builder(Context context) {}

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(this); }
    }
}
