/*
 * A stationary platform that bounces any Avatar by setting its upward velocity to the avatar's
 * jump height; other actors are unaffected.
 */
package org.pelrovex.tjg.platform;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Avatar;

public class FixedPlatform extends Platform {
	public FixedPlatform(float x, float y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public TextureRegion getRegion(TextureRegion[][] regions) {
		// Always column 0 of its row, so fixed platforms never animate.
		return regions[textureRow][0];
	}

	@Override
	public void onCollide(Actor actor, WorldScreen world) {
		// Auto bounce
		if (actor instanceof Avatar)
			actor.velocity.y = ((Avatar) actor).getJumpHeight();
	}
}
