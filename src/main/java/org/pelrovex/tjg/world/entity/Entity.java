/*
 * Base for world objects: a position plus a removed flag that managers check.
 */
package org.pelrovex.tjg.world.entity;

import com.badlogic.gdx.math.Vector2;

public abstract class Entity {
	public final Vector2 position;
	public boolean removed;

	public Entity(float x, float y) {
		position = new Vector2(x, y);
	}
}
