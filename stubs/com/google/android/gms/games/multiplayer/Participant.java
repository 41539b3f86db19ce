// Stand-in for the Play Games services API (not served by any registry): a participant, by its plain name.
package com.google.android.gms.games.multiplayer;

/**
 * Participant. Every participant object is an f, which implements this.
 */
public interface Participant {

    int STATUS_JOINED = 2;

    String getParticipantId();

    int getStatus();
}
