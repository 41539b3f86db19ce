/*
 * Actors that land on platforms: they get a default gravity and jump speed, a lookup for the
 * platform under the feet, and a box overlap test. All checks use fixed offsets into the sprite.
 */
package org.pelrovex.tjg.player;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.platform.Platform;

public abstract class Avatar extends Actor {
	protected long lastJumpTime;

	public Avatar(String name) {
		super(name);
	}
	
	public float getGravity() { return 0.63f; }
	public float getJumpHeight() { return 26f; }
	
	/**
	 * Returns the first platform in list order whose horizontal span meets the feet and whose
	 * height band contains position.y. The feet's left edge moves from +128 to +64 when facing
	 * left.
	 */
	protected Platform findPlatformBelow(WorldScreen screen) {
		for (Platform p : screen.terrain.platforms) {
			boolean onPlat = position.x + 128f + 64f >= p.position.x
						  && position.x + (facingLeft ? 64 : 128) <= p.position.x + p.width
						  && position.y >= p.position.y && position.y <= p.position.y + p.height;
			if (onPlat)
				return p;
		}
		return null;
	}
	
	public boolean overlaps(float objX, float objY, int w, int h) {
		// Each axis passes when the distance from the sprite point (+128 in x, +177 in y) to the
		// object's far edge is within half the object's size plus that offset.
		return Math.abs(position.x + 128f - (objX + w)) <= (w >> 1) + 128
			&& Math.abs(position.y + 177f - (objY + h)) <= (h >> 1) + 177;
	}
}
