/*
 * Owns the level's platforms. It slices the platform sheet into a 3x2 grid and seeds a ground
 * platform, adding kill and finish platforms when connected. Each generate call appends a batch of
 * random platforms above the highest one so far. update drops removable platforms and advances the
 * rest, render draws only those inside the camera frustum, and invoke releases the loaded
 * textures.
 */
package org.pelrovex.tjg.platform;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.LehmerRandom;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;

public class PlatformManager implements Callback {
	/**
	 * Widths of the three texture strips, laid side by side in the sheet, so strip i starts at the
	 * sum of the earlier widths: 0, 92 and 234.
	 */
	private final static int[] rowWidths = { 92, 142, 278 };
	
	private final Texture platformTexture;
	private             Texture finishTexture;
	private final TextureRegion[][] regions;
	public final List<Platform> platforms;
	public  float highestY;
	private float spawnRate;
	private LehmerRandom random;
	
	public PlatformManager(WorldScreen.Planet planet) {
		platformTexture = TextureCache.load(planet.key + "/platform");
		regions = new TextureRegion[3][2];
		int x = 0;
		for (int i = 0; i < regions.length; ++i) {
			for (int j = 0; j < regions[i].length; ++j) {
				// Frame j of strip i sits j*60 pixels down, and every frame is 60 pixels high.
				regions[i][j] = new TextureRegion(platformTexture, x, j * 60, rowWidths[i], 60);
			}
			x += rowWidths[i];
		}
		
		platforms = new ArrayList<Platform>();
		platforms.add(new GroundPlatform());
		
		if (GameState.isConnected()) {
			platforms.add(new KillPlatform());
			finishTexture = TextureCache.load("finish");
			platforms.add(new FinishPlatform(finishTexture));
		}
		
		spawnRate = 3;
	}

	@Override
	public void invoke() {
		TextureCache.release(platformTexture);
		if (finishTexture != null)
			TextureCache.release(finishTexture);
	}
	
	public void update(double deltaMs) {
		for (int i = 0; i < platforms.size(); ++i) {
			Platform p = platforms.get(i);
			if (p != null) {
				if (p.isRemovable()) {
					// Stepping i back after a removal stops the next platform, which shifts into
					// this slot, from being skipped.
					platforms.remove(i);
					i--;
				} else {
					p.update(deltaMs);
				}
			}
		}
	}
	
	public void render(OrthographicCamera camera, QuadBatch batch) {
		for (int i = 0; i < platforms.size(); ++i) {
			Platform p = platforms.get(i);
			if (p == null)
				continue;
			// The ground still collides but is never drawn.
			if (p instanceof GroundPlatform)
				continue;
			if (!camera.frustum.boundsInFrustum(p.position.x, p.position.y, 0, p.width, p.height, 0))
				continue;
			batch.draw(p.getRegion(regions), p.position.x, p.position.y, p.width, p.height, p.flipped, false);
		}
	}
	
	public boolean generate(OrthographicCamera camera) {
		if (random == null)
			random = new LehmerRandom();
		
		// A highestY of zero means no batch exists yet, so the first batch starts 350 above the
		// bottom of the camera view instead of at the last platform.
		boolean fill = highestY == 0;
		float minY = fill ? camera.position.y - (Settings.gameHeight >> 1) + 350f : highestY;
		
		if (GameState.isConnected()) {
			// Connected levels are finite: once the start height reaches 14,480 nothing is spawned
			// and the caller gets false.
			if (minY >= 14_480)
				return false;
		} else if (!fill) {
			// Offline, platforms below the camera's bottom edge are dropped. Walking backwards
			// keeps the unvisited indices stable while removing.
			for (int i = platforms.size() - 1; i >= 0; --i) {
				final Platform p = platforms.get(i);
				if (p.position.y < camera.position.y - (Settings.gameHeight >> 1))
					platforms.remove(i);
			}
		}
		
		// Batch size is spawnRate*20 rounded up, with a gap of 520/spawnRate. That gives 60
		// platforms about 173 apart, then 40 at 260, then 20 at 520, so each batch spans 10,400
		// units.
		int spawnCount = (int) Math.ceil(spawnRate * 20f);
		for (int i = 0; i < spawnCount; ++i) {
			// x is a random percentage of the game width minus half the sheet width.
			float x = (random.nextInRange(0, 100) / 100f) * (Settings.gameWidth - (platformTexture.getWidth() >> 1));
			float y = minY + (520f / spawnRate) * (i + 1);
			
			int row = random.nextInRange(0, rowWidths.length - 1);
			// Connected games only spawn fixed platforms. Offline, a platform falls only when
			// nextInRange(0, 10) yields 0.
			Platform p = GameState.isConnected() || random.nextInRange(0, 10) != 0
					? new FixedPlatform(x, y, rowWidths[row], 60)
					: new FallingPlatform(x, y, rowWidths[row], 60); 
			
			p.textureRow = row;
			p.flipped = random.nextInRange(0, 1) == 0;
			
			platforms.add(p);
			// y rises with i, so highestY ends at the top of the batch.
			highestY = y;
			
			// Breaking here means at most one platform per batch lands at or above 14,480 in
			// connected games.
			if (GameState.isConnected() && y >= 14_480) {
				break;
			}
		}
		
		// Fewer, wider spaced platforms on later batches
		if (spawnRate > 1) {
			// spawnRate steps 3, 2, 1 over the first batches, then stays at 1.
			spawnRate -= 1;
			if (spawnRate < 1)
				spawnRate = 1;
		}
		
		return true;
	}
}
