// Stand-in for the Play Games services API (not served by any registry): the achievements API.
package com.google.android.gms.games;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Achievements: holds the game's achievements and keeps their progress for the run.
 */
public final class AchievementsApi {

    private static final int STANDARD = 0;
    private static final int INCREMENTAL = 1;
    private static final int UNLOCKED = 0;
    private static final int REVEALED = 1;
    private static final int[] TIERS = {1, 5, 10, 25, 50};

    private final Map<String, Definition> definitions = new LinkedHashMap<>();
    private final Map<String, Integer> steps = new HashMap<>();
    /**
     * Progress is kept only in these in-memory sets for the life of the process, unlike the real
     * Play Games services, which store it for each player on their servers.
     */
    private final Set<String> unlocked = new HashSet<>();

    AchievementsApi() {
        String[] millions = {"1,000,000", "2,500,000", "5,000,000", "7,500,000", "10,000,000"};
        String[] names = {"Score 1M", "Score 2.5M", "Score 5M", "Score 7.5M", "Score 10M"};
        String[] scoreIds = {"LQ", "Lg", "Lw", "MA", "MQ"};
        for (int n = 0; n < 5; n++) {
            define(scoreIds[n], STANDARD, names[n], "Score " + millions[n] + " points in one game.", 0);
        }
        incremental(new String[]{"KA", "KQ", "Kg", "Kw", "LA"}, "High Flyer",
                "Score 20,000 points or more in %d single-player games.");
        incremental(new String[]{"Dg", "Dw", "EA", "EQ", "Eg"}, "Contender",
                "Play %d multiplayer matches.");
        incremental(new String[]{"Ew", "FA", "FQ", "Fg", "Fw"}, "Champion",
                "Win %d multiplayer matches.");
        incremental(new String[]{"IA", "IQ", "Ig", "Iw", "JA"}, "Supporter",
                "Watch %d reward videos.");
    }

    private void incremental(String[] ids, String name, String description) {
        String[] numerals = {"I", "II", "III", "IV", "V"};
        for (int n = 0; n < ids.length; n++) {
            define(ids[n], INCREMENTAL, name + " " + numerals[n], String.format(description, TIERS[n]), TIERS[n]);
        }
    }

    private void define(String idSuffix, int type, String name, String description, int totalSteps) {
        String id = "CgkIjLDtmqMYEAIQ" + idSuffix;
        definitions.put(id, new Definition(id, type, name, description, totalSteps));
    }

    /** load: every achievement with the player's progress. */
    public synchronized PendingResult<com.google.android.gms.games.a.e.a> a(f client, boolean forceReload) {
        List<com.google.android.gms.games.a.a> list = new ArrayList<>();
        for (Definition d : definitions.values()) {
            Integer current = steps.get(d.id);
            // A locked achievement is always reported as revealed. Unlike the real service, this
            // stub never reports the hidden state.
            list.add(new com.google.android.gms.games.a.a(d.id, d.type, d.name, d.description,
                    StandIn.ACHIEVEMENT_ICON, d.totalSteps, unlocked.contains(d.id) ? UNLOCKED : REVEALED,
                    current == null ? 0 : current));
        }
        return new PendingResult<>(new com.google.android.gms.games.a.e.a(new com.google.android.gms.games.a.b(list)));
    }

    /** unlock */
    public synchronized void a(f client, String id) {
        Definition d = definitions.get(id);
        if (d != null) {
            unlocked.add(id);
            if (d.type == INCREMENTAL) {
                steps.put(id, d.totalSteps);
            }
        }
    }

    /** setSteps: raises the steps to value (never lowers them, capped at the total; the total unlocks). */
    public synchronized void a(f client, String id, int value) {
        Definition d = definitions.get(id);
        if (d == null || d.type != INCREMENTAL) {
            return;
        }
        Integer current = steps.get(id);
        int next = Math.min(Math.max(value, current == null ? 0 : current), d.totalSteps);
        steps.put(id, next);
        if (next >= d.totalSteps) {
            unlocked.add(id);
        }
    }

    synchronized void reset() {
        steps.clear();
        unlocked.clear();
    }

    private static final class Definition {
        final String id;
        final int type;
        final String name;
        final String description;
        final int totalSteps;

        Definition(String id, int type, String name, String description, int totalSteps) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.description = description;
            this.totalSteps = totalSteps;
        }
    }
}
