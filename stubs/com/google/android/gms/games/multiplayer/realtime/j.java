// Stand-in for the Play Games services API (not served by any registry): room status listener.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * RoomStatusUpdateListener.
 */
public interface j {

    /** onRoomConnecting */
    void a(e room);

    /** onRoomAutoMatching */
    void b(e room);

    /** onConnectedToRoom */
    void c(e room);

    /** onDisconnectedFromRoom */
    void d(e room);

    /** onPeerInvitedToRoom */
    void a(e room, List<String> participantIds);

    /** onPeerDeclined */
    void b(e room, List<String> participantIds);

    /** onPeerJoined */
    void c(e room, List<String> participantIds);

    /** onPeerLeft */
    void d(e room, List<String> participantIds);

    /** onPeersConnected */
    void e(e room, List<String> participantIds);

    /** onPeersDisconnected */
    void f(e room, List<String> participantIds);

    /** onP2PConnected */
    void a(String participantId);

    /** onP2PDisconnected */
    void b(String participantId);
}
