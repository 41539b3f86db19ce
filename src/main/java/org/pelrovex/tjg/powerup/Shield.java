/*
 * A timed powerup lasting 5000 ms; each collision checks expiry and, once the time is up,
 * deactivates it and unequips it from the player. While it flashes, render tints the actor's
 * current animation frame red and draws it four times around the actor to form an outline.
 */
package org.pelrovex.tjg.powerup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.game.view.QuadBatch;

public class Shield extends TimedPowerup {

    /**
     * Packed once so render does not rebuild the colour on every frame.
     */
    private static final float redColorBits = new Color(0.9f, 0.25f, 0.25f, 0.90f).toFloatBits();

    private long firstCollideTime; // server time of the first onCollide call

    public Shield(final float x, final float y) {
        super(x, y, 1, 5000);
    }

    @Override
    public void onCollide(Player player, WorldScreen world) {
        if (firstCollideTime == 0L) {
            firstCollideTime = SyncedClock.getServerTime();
        }

        if (isExpired()) {
            this.active = false;
            player.equipItem(world, null);
        }
    }

    @Override
    public void render(Actor actor, WorldScreen world, QuadBatch batch) {
        if (!isFlashing()) {
            return;
        }

        // The tint stays on the batch for every later draw, hence the reset to white after the
        // four copies.
        batch.packedColor = redColorBits;

        final TextureRegion frame = world.players.regions[actor.frameX][actor.frameY];
        batch.draw(frame, actor.position.x - 10.0f, actor.position.y, actor.facingLeft, false);
        batch.draw(frame, actor.position.x + 10.0f, actor.position.y, actor.facingLeft, false);
        batch.draw(frame, actor.position.x, actor.position.y - 10.0f, actor.facingLeft, false);
        batch.draw(frame, actor.position.x, actor.position.y + 10.0f, actor.facingLeft, false);

        batch.packedColor = Color.WHITE.toFloatBits();
    }
}
