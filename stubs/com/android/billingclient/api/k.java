// Stand-in for the Play billing library (not served by any registry): the listener that gets the
// answer to a product details query.
package com.android.billingclient.api;

import java.util.List;

public interface k {

    /** The details of the asked products, with a response code (0 = OK). */
    void a(int responseCode, List<i> skuDetails);
}
