// Stand-in for the Play billing library (not served by any registry): the parameters of a product
// details query: the product ids and their type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class j {

    private final List<String> skus;
    private final String type;

    private j(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    /** Returns a new builder. */
    public static a c() {
        return new a();
    }

    List<String> skus() {
        return skus;
    }

    String type() {
        return type;
    }

    /** Builder of query parameters. */
    public static final class a {
        private List<String> skus = Collections.emptyList();
        private String type;

        private a() {
        }

        /** Sets the product ids to ask for. */
        public a a(List<String> skuList) {
            skus = skuList == null ? Collections.<String>emptyList() : new ArrayList<>(skuList);
            return this;
        }

        /** Sets the product type ("inapp" or "subs"). */
        public a a(String skuType) {
            type = skuType;
            return this;
        }

        /** Builds the parameters. */
        public j a() {
            return new j(Collections.unmodifiableList(skus), type);
        }
    }
}
