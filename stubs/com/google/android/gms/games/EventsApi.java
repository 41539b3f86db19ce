// Stand-in for the Play Games services API (not served by any registry): the events API.
package com.google.android.gms.games;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events: counts the game's events for the run.
 */
public final class EventsApi {

    private static final List<String> EVENT_IDS = Arrays.asList(
            "CgkIjLDtmqMYEAIQHg",   // multiplayer games played
            "CgkIjLDtmqMYEAIQHw",   // multiplayer games won
            "CgkIjLDtmqMYEAIQMg",   // single-player games of 20,000 points or more
            "CgkIjLDtmqMYEAIQOA",   // experience points
            "CgkIjLDtmqMYEAIQJQ"    // reward videos watched
    );

    private final Map<String, Long> counts = new HashMap<>();

    EventsApi() {}

    /** loadByIds: every requested event the stand-in defines, with its count. */
    public synchronized PendingResult<com.google.android.gms.games.b.e.a> a(f client, boolean forceReload, String... ids) {
        List<com.google.android.gms.games.b.a> events = new ArrayList<>();
        for (String id : ids) {
            if (EVENT_IDS.contains(id)) {
                events.add(new com.google.android.gms.games.b.a(id, count(id)));
            }
        }
        return new PendingResult<>(new com.google.android.gms.games.b.e.a(Status.SUCCESS, events));
    }

    /** increment */
    public synchronized void a(f client, String id, int value) {
        if (EVENT_IDS.contains(id)) {
            counts.put(id, count(id) + value);
        }
    }

    synchronized void reset() {
        counts.clear();
    }

    private long count(String id) {
        Long count = counts.get(id);
        return count == null ? 0 : count;
    }
}
