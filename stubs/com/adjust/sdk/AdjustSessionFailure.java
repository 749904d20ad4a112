/*
 * Stand-in for the Adjust SDK (attribution and event tracking, not served): it records what the
 * app gives it and sends nothing.
 */
package com.adjust.sdk;

import org.json.JSONObject;

/** The service's answer; with nothing sent, none is ever made here. */
public class AdjustSessionFailure {
    public JSONObject jsonResponse;
}
