// Stand-in for the Play billing library (not served by any registry): the listener that gets
// purchase updates.
package com.android.billingclient.api;

import java.util.List;

public interface h {

    /** Purchases have been updated, with a response code (0 = OK). */
    void a(int responseCode, List<g> purchases);
}
