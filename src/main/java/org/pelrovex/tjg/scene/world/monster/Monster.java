/*
 * A monster that patrols sideways between the left edge and gameWidth - 230, or drops straight
 * down once falling, and on contact bounces the player and adds its damage value to the player's
 * score.
 */
package org.pelrovex.tjg.scene.world.monster;

import com.badlogic.gdx.math.Vector2;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.util.Settings;

public class Monster {

    public int kind;
    public boolean dead;
    public boolean falling;
    public boolean movingLeft;

    public final Vector2 position;
    public final int variant;
    private final int damage;
    public final float speed;

    public Monster(final float x, final float y, final int variant, final int damage, float speed) {
        this.position = new Vector2(x, y);
        this.variant = variant;
        this.damage = damage;
        this.speed = speed;
    }

    /** Logic to execute when monster is updated. */
    public void update(final double delta) {
        if (falling) {
            // A fixed 10 units per update, unlike the patrol, which scales with delta.
            this.position.y -= 10.0f;
            return;
        }

        if (movingLeft) {
            this.position.x -= speed * delta;
            // The direction flips only after a step crosses the edge; e.g. speed 3, delta 1 and x
            // = 2 moving left give x = -1, so the next update moves right.
            movingLeft = !(position.x <= 0.0f);
        } else {
            this.position.x += speed * delta;
            movingLeft = position.x >= Settings.gameWidth - 230;
        }
    }

    /** Logic to execute upon player collision. */
    public void onCollide(final Player player, final WorldScreen world) {
        player.velocity.y = player.getJumpHeight() * 1.25f;
        player.addScore(world, damage);
    }

}
