// Stand-in for the Play billing library (not served by any registry): the parameters of a
// purchase flow: the product id and its type.
package com.android.billingclient.api;

public final class e {

    private final String sku;
    private final String type;

    private e(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    /** Returns a new builder. */
    public static a h() {
        return new a();
    }

    String sku() {
        return sku;
    }

    String type() {
        return type;
    }

    /** Builder of purchase flow parameters. */
    public static final class a {
        private String sku;
        private String type;

        private a() {
        }

        /** Sets the product id to buy. */
        public a a(String skuId) {
            sku = skuId;
            return this;
        }

        /** Sets the product type ("inapp" or "subs"). */
        public a b(String skuType) {
            type = skuType;
            return this;
        }

        /** Builds the parameters. */
        public e a() {
            return new e(sku, type);
        }
    }
}
