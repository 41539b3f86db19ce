// Stand-in for the Play Games services API (not served by any registry): realtime message listener.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * RealTimeMessageReceivedListener.
 */
public interface c {
    void a(b message);
}
