/*
 * Stand-in for the Adjust SDK (attribution and event tracking, not served): it records what the
 * app gives it and sends nothing.
 */
package com.adjust.sdk;

import android.content.Context;

/**
 * Never calls its listeners and ignores the context, checking neither token nor environment; the
 * Adjust SDK validates both and calls the listeners with tracking results.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private final String environment;
    private OnEventTrackingFailedListener onEventTrackingFailedListener;
    private OnEventTrackingSucceededListener onEventTrackingSucceededListener;
    private OnSessionTrackingFailedListener onSessionTrackingFailedListener;
    private OnSessionTrackingSucceededListener onSessionTrackingSucceededListener;
    private boolean sendInBackground;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public String getAppToken() { return appToken; }

    public String getEnvironment() { return environment; }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) { onEventTrackingFailedListener = listener; }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) { onEventTrackingSucceededListener = listener; }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) { onSessionTrackingFailedListener = listener; }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) { onSessionTrackingSucceededListener = listener; }

    public void setSendInBackground(boolean sendInBackground) { this.sendInBackground = sendInBackground; }
}
