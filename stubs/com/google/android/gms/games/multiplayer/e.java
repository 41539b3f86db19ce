// Stand-in for the Play Games services API (not served by any registry): invitation listener.
package com.google.android.gms.games.multiplayer;

/**
 * OnInvitationReceivedListener.
 */
public interface e {

    /** onInvitationReceived */
    void a(a_2 invitation);

    /** onInvitationRemoved */
    void a(String invitationId);
}
