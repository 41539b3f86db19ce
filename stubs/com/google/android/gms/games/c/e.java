// Stand-in for the Play Games services API (not served by any registry): a leaderboard score.
package com.google.android.gms.games.c;

import android.net.Uri;

import com.google.android.gms.games.Player;

/**
 * LeaderboardScore. The rank is 1-based, or -1 when the holder's entry is not visible.
 */
public final class e {

    private final long rank;
    private final long score;
    private final Player holder;
    private final Uri holderIcon;

    public e(long rank, long score, Player holder, Uri holderIcon) {
        this.rank = rank;
        this.score = score;
        this.holder = holder;
        this.holderIcon = holderIcon;
    }

    /** getRank */
    public long b() {
        return rank;
    }

    /** getDisplayScore */
    public String d() {
        return String.valueOf(score);
    }

    /** getRawScore */
    public long e() {
        return score;
    }

    /** getScoreHolderDisplayName */
    public String g() {
        return holder.c();
    }

    /** getScoreHolderIconImageUri */
    public Uri i() {
        return holderIcon;
    }

    /** getScoreHolder */
    public Player j() {
        return holder;
    }
}
