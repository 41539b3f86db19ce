// Stand-in for the Play Games services API (not served by any registry): the invitations API.
package com.google.android.gms.games;

import com.google.android.gms.common.api.f;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.e;

/**
 * Invitations: holds the registered listener; invitations come only from StandIn.receiveInvitation.
 */
public final class InvitationsApi {

    private e listener;

    InvitationsApi() {}

    /** registerInvitationListener */
    public synchronized void a(f client, e listener) {
        this.listener = listener;
    }

    synchronized void receive(String inviterName) {
        final e target = listener;
        if (target == null) {
            return;
        }
        final a_2 invitation = new a_2(new Participant(
                "p_inviter", inviterName, StandIn.PLAYER_ICON, Participant.STATUS_JOINED, false));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                target.a(invitation);
            }
        });
    }

    synchronized void reset() {
        listener = null;
    }
}
