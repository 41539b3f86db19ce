// Stand-in for the Play Games services API (not served by any registry): a list of achievements.
package com.google.android.gms.games.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * AchievementBuffer.
 */
public final class b implements Iterable<a> {

    private final List<a> achievements;

    public b(List<a> achievements) {
        this.achievements = Collections.unmodifiableList(new ArrayList<>(achievements));
    }

    @Override
    public Iterator<a> iterator() {
        return achievements.iterator();
    }
}
