// Stand-in for the Play Games services API (not served by any registry): a player.
package com.google.android.gms.games;

import android.net.Uri;

/**
 * A player. In this stand-in a player's id is his display name.
 */
public final class Player {

    private final String name;
    private final Uri icon;
    private final LevelInfo levelInfo;

    Player(String name, Uri icon, long xp, int level) {
        this.name = name;
        this.icon = icon;
        this.levelInfo = new LevelInfo(xp, new Level(level));
    }

    /** getDisplayName */
    public String c() {
        return name;
    }

    /** getLevelInfo */
    public LevelInfo n() {
        return levelInfo;
    }

    Uri icon() {
        return icon;
    }

    /** PlayerLevelInfo */
    public static final class LevelInfo {

        private final long xp;
        private final Level level;

        LevelInfo(long xp, Level level) {
            this.xp = xp;
            this.level = level;
        }

        /** getCurrentXpTotal */
        public long a() {
            return xp;
        }

        /** getCurrentLevel */
        public Level c() {
            return level;
        }
    }

    /** PlayerLevel */
    public static final class Level {

        private final int number;

        Level(int number) {
            this.number = number;
        }

        /** getLevelNumber */
        public int a() {
            return number;
        }
    }
}
