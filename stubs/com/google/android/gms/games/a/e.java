// Stand-in for the Play Games services API (not served by any registry): achievement results.
package com.google.android.gms.games.a;

/**
 * Holds the achievement result types.
 */
public final class e {

    private e() {}

    /** LoadAchievementsResult */
    public static final class a {

        private final b achievements;

        public a(b achievements) {
            this.achievements = achievements;
        }

        /** getAchievements */
        public b c() {
            return achievements;
        }
    }
}
