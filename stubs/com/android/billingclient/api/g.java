// Stand-in for the Play billing library (not served by any registry): one purchase.
package com.android.billingclient.api;

public final class g {

    private final String orderId;
    private final String packageName;
    private final String sku;
    private final String purchaseToken;
    private final String originalJson;

    g(String orderId, String packageName, String sku, String purchaseToken, long purchaseTime) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.originalJson = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName
                + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":" + purchaseTime
                + ",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    /** The order id. */
    public String a() {
        return orderId;
    }

    /** The package name of the app. */
    public String b() {
        return packageName;
    }

    /** The product id. */
    public String c() {
        return sku;
    }

    /** The purchase token. */
    public String d() {
        return purchaseToken;
    }

    /** The purchase as JSON. */
    public String e() {
        return originalJson;
    }
}
