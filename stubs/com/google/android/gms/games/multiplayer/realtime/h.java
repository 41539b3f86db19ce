// Stand-in for the Play Games services API (not served by any registry): room update listener.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * RoomUpdateListener.
 */
public interface h {

    /** onRoomCreated */
    void a(int statusCode, e room);

    /** onJoinedRoom */
    void b(int statusCode, e room);

    /** onLeftRoom */
    void a(int statusCode, String roomId);

    /** onRoomConnected */
    void c(int statusCode, e room);
}
