// Stand-in for the Play Games services API (not served by any registry): an achievement.
package com.google.android.gms.games.a;

import android.net.Uri;

/**
 * Achievement: type 0 is standard, 1 incremental; state 0 is unlocked, 1 revealed.
 */
public final class a {

    private final String id;
    private final int type;
    private final String name;
    private final String description;
    private final Uri image;
    private final int totalSteps;
    private final int state;
    private final int currentSteps;

    public a(String id, int type, String name, String description, Uri image,
             int totalSteps, int state, int currentSteps) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.image = image;
        this.totalSteps = totalSteps;
        this.state = state;
        this.currentSteps = currentSteps;
    }

    /** getAchievementId */
    public String b() {
        return id;
    }

    /** getType */
    public int c() {
        return type;
    }

    /** getName */
    public String d() {
        return name;
    }

    /** getDescription */
    public String e() {
        return description;
    }

    /** getUnlockedImageUri */
    public Uri f() {
        return image;
    }

    /** getTotalSteps */
    public int h() {
        return totalSteps;
    }

    /** getState */
    public int k() {
        return state;
    }

    /** getCurrentSteps */
    public int l() {
        return currentSteps;
    }
}
