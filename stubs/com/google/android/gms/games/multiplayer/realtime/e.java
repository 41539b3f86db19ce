// Stand-in for the Play Games services API (not served by any registry): a room.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Room: a snapshot of a room as one callback reports it. Players' ids are their display names.
 */
public final class e {

    private final String roomId;
    private final List<f> participants;

    public e(String roomId, List<f> participants) {
        this.roomId = roomId;
        this.participants = new ArrayList<>(participants);
    }

    /** getRoomId */
    public String b() {
        return roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /** getParticipants */
    public ArrayList<f> i() {
        return new ArrayList<>(participants);
    }

    /** getParticipantId: the participant id of the given player, or null if he is not in the room. */
    public String a_(String playerId) {
        for (f participant : participants) {
            if (participant.f().equals(playerId)) {
                return participant.i();
            }
        }
        return null;
    }
}
