/*
 * Base for every collectible powerup: an Entity at a spawn position that records which sprite cell
 * draws it and whether it is used once or over time. Each hook (touch, collide, after-collide,
 * player update, overlay and body render, dispose) is empty here, so a subclass overrides only the
 * events it reacts to, and calling a hook it does not override does nothing.
 */
package org.pelrovex.tjg.powerup;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.world.entity.Entity;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.game.view.QuadBatch;

public abstract class Powerup extends Entity {

    public boolean active;  // is this powerup active?
    public boolean pending;

    public final boolean oneShot;
    public final int textureIndex;

    public Powerup(final float x, final float y, final int textureIndex, final boolean oneShot) {
        super(x, y);

        this.oneShot = oneShot;
        this.textureIndex = textureIndex;
    }

    public void onTouch(final Player player) {

    }

    public void onCollide(final Player player, final WorldScreen world) {

    }

    public void renderOverlay(final Actor actor, final WorldScreen world, final QuadBatch batch) {

    }

    public void render(final Actor actor, final WorldScreen world, final QuadBatch batch) {

    }

    public void onAfterCollide(final Player player, final WorldScreen world) {

    }

    public void onPlayerUpdate(final Player player, final WorldScreen world) {

    }

    public void dispose() {
    }

}
