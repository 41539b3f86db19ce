// Stand-in for the Play Games services API (not served by any registry): a leaderboard.
package com.google.android.gms.games.c;

import android.net.Uri;

/**
 * Leaderboard.
 */
public final class a {

    private final String id;
    private final String name;
    private final Uri icon;

    public a(String id, String name, Uri icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /** getLeaderboardId */
    public String b() {
        return id;
    }

    /** getDisplayName */
    public String c() {
        return name;
    }

    /** getIconImageUri */
    public Uri d() {
        return icon;
    }
}
