/*
 * Lists the player skins, each pairing a display name with a drawable resource id; values() keeps
 * declaration order, so the fifth skin is "Kangaroo - Original 4".
 */
package org.pelrovex.tjg.player;

import org.pelrovex.tjg.R;

public enum Skin {
    /**
     * All five entries share one drawable and differ only in display name.
     */
    KANGAROO_ORIGINAL("Kangaroo - Original", R.drawable.kangaroo_original_skin), KANGAROO_ORIGINAL1("Kangaroo - Original 1", R.drawable.kangaroo_original_skin), KANGAROO_ORIGINAL2("Kangaroo - Original 2", R.drawable.kangaroo_original_skin), KANGAROO_ORIGINAL3("Kangaroo - Original 3", R.drawable.kangaroo_original_skin), KANGAROO_ORIGINAL4("Kangaroo - Original 4", R.drawable.kangaroo_original_skin);

    /**
     * Set once by the constructor and read through the getters; getName returns this label, not
     * the constant's name().
     */
    private String name;
    private int drawableId;

    Skin(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
