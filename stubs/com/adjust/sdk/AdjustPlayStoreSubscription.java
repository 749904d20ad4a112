/*
 * Stand-in for the Adjust SDK (attribution and event tracking, not served): it records what the
 * app gives it and sends nothing.
 */
package com.adjust.sdk;

/** price is in micros: 4.99 is 4990000. */
public class AdjustPlayStoreSubscription {
    private final long price;
    private final String currency;
    private final String sku;
    private final String orderId;
    private final String signature;
    private final String purchaseToken;
    private long purchaseTime;

    public AdjustPlayStoreSubscription(long price, String currency, String sku, String orderId, String signature, String purchaseToken) {
        this.price = price;
        this.currency = currency;
        this.sku = sku;
        this.orderId = orderId;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
    }

    public long getPrice() { return price; }

    public String getCurrency() { return currency; }

    public String getSku() { return sku; }

    public String getOrderId() { return orderId; }

    public String getSignature() { return signature; }

    public String getPurchaseToken() { return purchaseToken; }

    public long getPurchaseTime() { return purchaseTime; }

    public void setPurchaseTime(long purchaseTime) { this.purchaseTime = purchaseTime; }
}
