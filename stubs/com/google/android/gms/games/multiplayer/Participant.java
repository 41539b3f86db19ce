// Stand-in for the Play Games services API (not served by any registry): a participant.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

/**
 * Participant. Its members keep the obfuscated names the code calls, but for getParticipantId and
 * getStatus.
 */
public final class Participant {

    public static final int STATUS_JOINED = 2;

    private final String id;
    private final String name;
    private final Uri icon;
    private final int status;
    private final boolean connected;

    public Participant(String id, String name, Uri icon, int status, boolean connected) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.status = status;
        this.connected = connected;
    }

    /** isConnectedToRoom */
    public boolean e() {
        return connected;
    }

    /** getDisplayName */
    public String f() {
        return name;
    }

    /** getIconImageUri */
    public Uri h() {
        return icon;
    }

    public String getParticipantId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
