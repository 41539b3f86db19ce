// Stand-in for the Play Games services API (not served by any registry): the Games entry point, by its plain name.
package com.google.android.gms.games;

/**
 * The same entry point as c_2, under the name GameScene uses.
 */
public final class Games extends c_2 {

    public static final RealTimeApi RealTimeMultiplayer = l;

    private Games() {}
}
