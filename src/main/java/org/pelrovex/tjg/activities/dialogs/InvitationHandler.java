/*
 * Receives multiplayer invitation callbacks and hands each received invitation to Notifier as a
 * ten-second banner, while the single-string callback does nothing.
 */
package org.pelrovex.tjg.activities.dialogs;

import android.util.Log;

import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.e;

public class InvitationHandler implements e {

    private static String TAG = "InvitationListener";

    @Override
    public void a(a_2 invitation) {
        Log.d(TAG, "Received invitation");
        // The string reached through d() then f() is put in front of " has invited you to play."
        Notifier.showInvitation(invitation.d().f(), 10);
    }

    @Override
    public void a(String invitationId) {

    }
}
