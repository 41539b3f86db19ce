// Stand-in for the Play Games services API (not served by any registry): leaderboard results.
package com.google.android.gms.games.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the leaderboard result types.
 */
public final class j {

    private j() {}

    /** LoadLeaderboardsResult */
    public static final class a {

        private final com.google.android.gms.games.c.b leaderboards;

        public a(com.google.android.gms.games.c.b leaderboards) {
            this.leaderboards = leaderboards;
        }

        /** getLeaderboards */
        public com.google.android.gms.games.c.b c() {
            return leaderboards;
        }
    }

    /** LoadPlayerScoreResult */
    public static final class b {

        private final e score;

        public b(e score) {
            this.score = score;
        }

        /** getScore: null when the player has no score on the board. */
        public e c() {
            return score;
        }
    }

    /** LoadScoresResult */
    public static final class c {

        private final List<e> scores;

        public c(List<e> scores) {
            this.scores = Collections.unmodifiableList(new ArrayList<>(scores));
        }

        /** getScores */
        public List<e> c() {
            return scores;
        }
    }
}
