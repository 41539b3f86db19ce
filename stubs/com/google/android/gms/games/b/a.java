// Stand-in for the Play Games services API (not served by any registry): an event and its count.
package com.google.android.gms.games.b;

/**
 * Event.
 */
public final class a {

    private final String id;
    private final long value;

    public a(String id, long value) {
        this.id = id;
        this.value = value;
    }

    /** getEventId */
    public String b() {
        return id;
    }

    /** getValue */
    public long g() {
        return value;
    }
}
