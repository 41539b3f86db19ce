/*
 * Wraps one billing details object of type i so ProductAdapter can read its fields when binding
 * and buying.
 */
package org.pelrovex.tjg.activities.store;

import com.android.billingclient.api.i;

public class ProductItem {
    public i details;

    public ProductItem(i details) {
        this.details = details;
    }
}
