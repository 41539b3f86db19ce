// Stand-in for the Play Games services API (not served by any registry): the players API.
package com.google.android.gms.games;

import com.google.android.gms.common.api.f;

/**
 * Players: the signed-in player is always the stand-in's local player.
 */
public final class PlayersApi {

    static final Player LOCAL = new Player(StandIn.LOCAL_PLAYER_NAME, StandIn.PLAYER_ICON, 0, 1);

    PlayersApi() {}

    /** getCurrentPlayerId */
    public String a(f client) {
        return LOCAL.c();
    }

    /** getCurrentPlayer */
    public Player b(f client) {
        return LOCAL;
    }
}
