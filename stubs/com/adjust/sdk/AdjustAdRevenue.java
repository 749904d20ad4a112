/*
 * Stand-in for the Adjust SDK (attribution and event tracking, not served): it records what the
 * app gives it and sends nothing.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores all values unchecked, whereas the Adjust SDK rejects a null or empty source and skips
 * callback parameters with a null or empty key or value.
 */
public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private Integer adImpressionsCount;
    private String adRevenueNetwork;
    private String adRevenuePlacement;
    private String adRevenueUnit;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdImpressionsCount(Integer count) { adImpressionsCount = count; }

    public void setAdRevenueNetwork(String network) { adRevenueNetwork = network; }

    public void setAdRevenuePlacement(String placement) { adRevenuePlacement = placement; }

    public void setAdRevenueUnit(String unit) { adRevenueUnit = unit; }

    public void addCallbackParameter(String key, String value) { callbackParameters.put(key, value); }

    public String getSource() { return source; }

    public Double getRevenue() { return revenue; }

    public String getCurrency() { return currency; }

    public String getAdRevenueNetwork() { return adRevenueNetwork; }

    public Map<String, String> getCallbackParameters() { return callbackParameters; }
}
