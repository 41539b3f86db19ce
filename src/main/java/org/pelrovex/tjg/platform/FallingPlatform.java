/*
 * A platform that bounces an Avatar once, then sinks and plays its animation until it reports
 * itself removable. The manager's update loop drives the sinking and the removal.
 */
package org.pelrovex.tjg.platform;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Avatar;

public class FallingPlatform extends Platform {
	public double progress;

	public FallingPlatform(float x, float y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public TextureRegion getRegion(TextureRegion[][] regions) {
		// The frame is progress truncated and clamped to the row's last column. With two columns,
		// a progress of 0.9 gives frame 0 and 1.5 gives frame 1.
		int idx = (int) Math.min(progress, regions[textureRow].length - 1);
		return regions[textureRow][idx];
	}

	@Override
	public void update(double deltaMs) {
		if (activated) {
			// Once activated, each update sinks the platform 5 units and adds 0.1 to progress per
			// unit of delta.
			progress += 0.1 * deltaMs;
			position.y -= 5f * deltaMs;
		}
	}

	@Override
	public void onCollide(Actor actor, WorldScreen world) {
		// Auto bounce
		if (!activated && actor instanceof Avatar) {
			actor.velocity.y = ((Avatar) actor).getJumpHeight();
			activated = true;
		}
	}
	
	@Override
	public boolean isRemovable() {
		// Progress must pass 3, which takes a total delta of about 30 after activation.
		return activated && progress > 3f;
	}
}
