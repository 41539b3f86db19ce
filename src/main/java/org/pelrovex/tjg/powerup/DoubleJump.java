/*
 * A one-shot powerup that, on the first player update while it is pending, doubles the player's
 * vertical velocity and unequips itself.
 */
package org.pelrovex.tjg.powerup;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Player;

public class DoubleJump extends Powerup {

    public DoubleJump(final float x, final float y) {
        super(x, y, 0, true);
    }

    @Override
    public void onPlayerUpdate(final Player player, final WorldScreen world) {
        if (pending) {
            player.velocity.y *= 2.0f;
            player.equipItem(world, null);
            pending = false;
        }
    }

}
