// Stand-in for the mobile ads SDK (not served by any registry): the reward a rewarded video
// reports once shown.
package com.google.android.gms.ads.reward;

public final class a {

    private final String type;
    private final int amount;

    public a(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** Test hook: the reward's type. */
    public String getType() {
        return type;
    }

    /** Test hook: the reward's amount. */
    public int getAmount() {
        return amount;
    }
}
