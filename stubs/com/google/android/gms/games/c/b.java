// Stand-in for the Play Games services API (not served by any registry): a list of leaderboards.
package com.google.android.gms.games.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * LeaderboardBuffer.
 */
public final class b implements Iterable<a> {

    private final List<a> leaderboards;

    public b(List<a> leaderboards) {
        this.leaderboards = Collections.unmodifiableList(new ArrayList<>(leaderboards));
    }

    @Override
    public Iterator<a> iterator() {
        return leaderboards.iterator();
    }
}
