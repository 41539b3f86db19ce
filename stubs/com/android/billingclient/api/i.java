// Stand-in for the Play billing library (not served by any registry): the details of one product.
// Title, description and price are worked out from the product id; there is no catalogue.
package com.android.billingclient.api;

import java.util.Locale;

public final class i {

    private final String sku;
    private final String type;
    private final String price;
    private final String title;
    private final String description;

    i(String sku, String type) {
        this.sku = sku;
        this.type = type;
        this.title = titleOf(sku);
        this.description = "In-app product " + sku;
        // A price from 0.99 to 4.99, fixed for a given id.
        int cents = 99 + 100 * Math.floorMod(sku.hashCode(), 5);
        this.price = String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }

    /** "android.test.item_unavailable" gives "Item unavailable". */
    private static String titleOf(String sku) {
        String last = sku.substring(sku.lastIndexOf('.') + 1).replace('_', ' ').trim();
        if (last.isEmpty()) {
            return sku;
        }
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }

    /** The product id. */
    public String a() {
        return sku;
    }

    /** The product type ("inapp" or "subs"). */
    public String b() {
        return type;
    }

    /** The formatted price. */
    public String c() {
        return price;
    }

    /** The title. */
    public String d() {
        return title;
    }

    /** The description. */
    public String e() {
        return description;
    }
}
