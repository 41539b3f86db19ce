// Stand-in for the Play Games services API (not served by any registry): a realtime message.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * RealTimeMessage.
 */
public final class b {

    private final byte[] data;

    public b(byte[] data) {
        this.data = data;
    }

    /** getMessageData */
    public byte[] a() {
        return data;
    }
}
