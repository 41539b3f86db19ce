// Stand-in for the Play Games services API (not served by any registry): event results.
package com.google.android.gms.games.b;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the event result types.
 */
public final class e {

    private e() {}

    /** LoadEventsResult */
    public static final class a {

        private final Status status;
        private final List<com.google.android.gms.games.b.a> events;

        public a(Status status, List<com.google.android.gms.games.b.a> events) {
            this.status = status;
            this.events = Collections.unmodifiableList(new ArrayList<>(events));
        }

        /** getStatus */
        public Status b() {
            return status;
        }

        /** getEvents */
        public List<com.google.android.gms.games.b.a> c() {
            return events;
        }
    }
}
