// Stand-in for the Play Games services API (not served by any registry): an invitation.
package com.google.android.gms.games.multiplayer;

/**
 * Invitation.
 */
public final class a_2 {

    private final Participant inviter;

    public a_2(Participant inviter) {
        this.inviter = inviter;
    }

    /** getInviter */
    public Participant d() {
        return inviter;
    }
}
