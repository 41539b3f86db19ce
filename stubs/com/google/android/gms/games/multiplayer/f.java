// Stand-in for the Play Games services API (not served by any registry): a participant.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

/**
 * Participant, by its obfuscated name; the same object answers the Participant methods.
 */
public final class f implements Participant {

    private final String id;
    private final String name;
    private final Uri icon;
    private final int status;
    private final boolean connected;

    public f(String id, String name, Uri icon, int status, boolean connected) {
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

    /** getParticipantId */
    public String i() {
        return id;
    }

    @Override
    public String getParticipantId() {
        return id;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
