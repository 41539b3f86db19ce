// Stand-in for the Play Games services API (not served by any registry): a room configuration.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

/**
 * RoomConfig. Its fields are read by the stand-in when it creates the room.
 */
public final class f {

    /** Criteria Bundle key of the number of opponents to auto-match. */
    public static final String MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    private static final String MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    private static final String EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";

    public final h updateListener;
    public final c messageListener;
    public final j statusListener;
    public final Bundle autoMatchCriteria;

    private f(a builder) {
        updateListener = builder.updateListener;
        messageListener = builder.messageListener;
        statusListener = builder.statusListener;
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    /** createAutoMatchCriteria */
    public static Bundle a(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    /** builder */
    public static a a(h updateListener) {
        return new a(updateListener);
    }

    /** RoomConfig.Builder */
    public static final class a {

        private final h updateListener;
        private c messageListener;
        private j statusListener;
        private Bundle autoMatchCriteria;

        private a(h updateListener) {
            this.updateListener = updateListener;
        }

        public a a(c listener) {
            messageListener = listener;
            return this;
        }

        public a a(j listener) {
            statusListener = listener;
            return this;
        }

        public a a(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        /** build */
        public f a() {
            return new f(this);
        }
    }
}
