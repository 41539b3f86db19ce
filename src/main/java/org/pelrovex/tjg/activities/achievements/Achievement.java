/*
 * Holds the display data for one achievement; the adapter counts it as finished once progress
 * reaches max, and shows it greyed out until then.
 */
package org.pelrovex.tjg.activities.achievements;

import android.net.Uri;

public class Achievement {
    public String name;
    public String description;
    public Uri imageUri;

    public int progress;
    public int max;

    public Achievement(String name, String description, Uri imageUri, int progress, int max) {
        this.name = name;
        this.description = description;

        this.imageUri = imageUri;

        this.progress = progress;
        this.max = max;
    }
}
