/*
 * Describes one leaderboard on the list screen: a display name, an image URI and an id, each set
 * once in the constructor.
 */
package org.pelrovex.tjg.activities.leaderboards;

import android.net.Uri;

public class LeaderboardItem {

    public String name;
    public Uri imageUri;
    public String id;

    public LeaderboardItem(String name, Uri uri, String id) {
        this.name = name;
        this.imageUri = uri;
        this.id = id;
    }

}
