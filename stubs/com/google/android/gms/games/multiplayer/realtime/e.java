// Stand-in for the Play Games services API (not served by any registry): a room.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Room: a snapshot of a room as one callback reports it. Players' ids are their display names.
 */
public final class e {

    private final String roomId;
    private final List<Participant> participants;

    public e(String roomId, List<Participant> participants) {
        this.roomId = roomId;
        this.participants = new ArrayList<>(participants);
    }

    public String getRoomId() {
        return roomId;
    }

    /** getParticipants */
    public ArrayList<Participant> i() {
        return new ArrayList<>(participants);
    }

    /** getParticipantId: the participant id of the given player, or null if he is not in the room. */
    public String a_(String playerId) {
        for (Participant participant : participants) {
            if (participant.f().equals(playerId)) {
                return participant.getParticipantId();
            }
        }
        return null;
    }
}
