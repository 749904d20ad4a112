/*
 * Stand-in for Google Mobile Ads (an ad service, not served): initialisation completes at once,
 * every ad load fails with "no fill" and a banner shows nothing.
 */
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
