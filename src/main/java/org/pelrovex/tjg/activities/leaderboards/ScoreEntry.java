/*
 * Wraps one score object for LeaderboardAdapter. The score may be null.
 */
package org.pelrovex.tjg.activities.leaderboards;

import com.google.android.gms.games.c.e;

public class ScoreEntry {
    public e score;

    public ScoreEntry(e score) {
        this.score = score;
    }
}
