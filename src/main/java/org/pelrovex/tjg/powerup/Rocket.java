/*
 * A timed powerup lasting 3000 ms that, on each collision while unexpired, sets the player's
 * vertical velocity to 30, and once expired deactivates and unequips itself. While it flashes,
 * renderOverlay draws an animated rocket by the actor from a sheet loaded on the first draw and
 * released in dispose.
 */
package org.pelrovex.tjg.powerup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.util.TextureCache;

public class Rocket extends TimedPowerup {

    private Texture texture;
    private TextureRegion[] frames;
    private int frameCounter;

    public Rocket(final float x, final float y) {
        super(x, y, 2, 3000);
    }

    @Override
    public void dispose() {
        TextureCache.release(texture);
    }

    @Override
    public void onCollide(final Player player, final WorldScreen world) {
        if (isExpired()) {
            this.active = false;
            player.equipItem(world, null);
            return;
        }

        player.velocity.y = 30.0f;
    }

    @Override
    public void renderOverlay(final Actor actor, final WorldScreen world, final QuadBatch batch) {
        if (texture == null) {
            texture = TextureCache.load("rockets");

            frames = new TextureRegion[3];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new TextureRegion(texture, i << 7, 0, 128, 128);
            }
        }

        if (texture == null) {
            return;
        }

        if (isFlashing()) {
            // Each of the three frames is held for ten calls; e.g. frameCounter 25 gives 25 / 10 =
            // 2, then 2 % 3 = 2.
            final TextureRegion frame = frames[(frameCounter++ / 10) % 3];
            batch.draw(frame, actor.position.x + (actor.facingLeft ? 105 : 25), actor.position.y + 100.0f, actor.facingLeft, false);
        }
    }

}
