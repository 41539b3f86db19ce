/*
 * Holds one lobby participant with their played and won counts; leftTime is public and stays zero
 * after construction.
 */
package org.pelrovex.tjg.activities.lobby;

import com.google.android.gms.games.multiplayer.Participant;

public class PlayerRecord {

    public Participant player;
    public long played;
    public long won;
    public long leftTime;

    public PlayerRecord(Participant player, long  played, long won) {
        this.player = player;
        this.played = played;
        this.won = won;
    }
}
