/*
 * Base for all platforms. It holds position and size, plus the texture row and mirroring the
 * manager uses when drawing, and an activated flag. Subclasses choose their texture region and
 * collision behaviour. By default update does nothing and a platform becomes removable once
 * activated.
 */
package org.pelrovex.tjg.platform;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;

public abstract class Platform {
	public final Vector2 position;
	public final int width, height;
	public int textureRow;
	public boolean flipped, activated;

	public Platform(float x, float y, int width, int height) {
		this.position = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
	
	public abstract TextureRegion getRegion(TextureRegion[][] regions);
	public void update(double deltaMs) {}
	public abstract void onCollide(Actor actor, WorldScreen world);
	
	public boolean isRemovable() {
		return activated;
	}
}
