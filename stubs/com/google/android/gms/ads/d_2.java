// Stand-in for the mobile ads SDK (not served by any registry): the ad size; only the banner
// size the code names.
package com.google.android.gms.ads;

public final class d_2 {

    /** The standard banner, 320 x 50 dp. */
    public static final d_2 a = new d_2(320, 50);

    private final int widthDp;
    private final int heightDp;

    private d_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    int widthDp() {
        return widthDp;
    }

    int heightDp() {
        return heightDp;
    }
}
