/*
 * A full-width platform at height 15,100 that draws its own separate texture and does nothing on
 * collision, so landing on it neither bounces nor kills.
 */
package org.pelrovex.tjg.platform;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.util.Settings;

public class FinishPlatform extends Platform {
	private final TextureRegion region;
	
	public FinishPlatform(Texture texture) {
		super(0, 15_100, Settings.gameWidth, 300);
		// The region covers the whole texture, so the shared regions grid is ignored.
		region = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	@Override
	public TextureRegion getRegion(TextureRegion[][] regions) {
		return region;
	}

	@Override
	public void onCollide(Actor actor, WorldScreen world) {}
}
