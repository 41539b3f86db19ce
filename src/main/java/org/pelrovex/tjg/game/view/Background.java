package org.pelrovex.tjg.game.view;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;

/**
 * Owns one cached texture and releases it only through invoke; each region is a 1024 by 2048 half,
 * stretched to the full game width.
 */
public class Background implements Callback {
	
	private final Texture texture;
	private final TextureRegion[] regions;
	
	public Background(WorldScreen.Planet planet) {
		texture = TextureCache.load(planet.key + "/background");
		
		// Split the background texture into two side-by-side sections.
		regions = new TextureRegion[2];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new TextureRegion(texture, i * 1024, 0,
				1024, 2048);
		}
	}
	
	@Override
	public void invoke() {
		TextureCache.release(texture);
	}
	
	public void render(OrthographicCamera camera, QuadBatch batch) {
		for (int i = 0; i < 3; i++) {
			int y = (int) (camera.position.y - (Settings.gameHeight >> 1));
			
			// The first section is only used for the lowest tile near the ground.
			// Consecutive tiles overlap by a pixel to avoid visible seams.
			TextureRegion region = regions[1];
			if (i == 0 && y < 2048) region = regions[0];
			
			// Tiles start at the 2048 boundary at or below the view bottom. For y = 2500 they sit
			// at 2048, 4095 and 6142, each 2049 tall.
			batch.draw(region, 0, ((y / 2048) + i) * 2048 - i,
				Settings.gameWidth, 2049);
		}
	}
}
