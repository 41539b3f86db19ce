/*
 * Shared state for anything drawn from the player sheet: position and velocity, animation frame,
 * facing, attached powerup, and death flag and time. Subclasses supply update, and wrapPosition
 * gives horizontal wrap-around.
 */
package org.pelrovex.tjg.player;

import com.badlogic.gdx.math.Vector2;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.powerup.Powerup;
import org.pelrovex.tjg.util.Settings;

public abstract class Actor {
	public final Vector2 position, velocity;
	public       int frameX, frameY;
	public       boolean facingLeft;
	public       Powerup attachedItem;
	public       long deathTime;
	public       boolean dead;
	public final String name;

	public Actor(String name) {
		this.name     = name;
		// y 430 lies inside the ground platform's 380 to 440 band, so the first findPlatformBelow
		// check finds the ground.
		this.position = new Vector2(0, 430f);
		this.velocity = new Vector2(0, 0);
	}
	
	public abstract void update(WorldScreen screen, double deltaMs);
	
	protected void wrapPosition() {
		// Past the right edge, x loses the width plus 128: with a width of 720, x 730 becomes
		// -118. Below -256, the actor reappears at the right edge.
		if (position.x > Settings.gameWidth)
			position.x = position.x - Settings.gameWidth - 128f;
		if (position.x < -256f)
			position.x = Settings.gameWidth;
	}
}
