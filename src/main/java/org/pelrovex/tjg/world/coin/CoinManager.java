/*
 * Spawns, animates, culls and draws coins for offline play. WorldScreen calls spawnCoins for each
 * terrain section, updateCoins each frame and renderCoins each draw. All coins share one list, and
 * each one is drawn from an eight-column sprite sheet in which the row is the coin type.
 */
package org.pelrovex.tjg.world.coin;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.LehmerRandom;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;

public class CoinManager implements Callback {
	public final List<Coin> coins = new ArrayList<>();
	private LehmerRandom random;

	private final Texture texture;
	private final TextureRegion[][] frames;

	public CoinManager() {
		texture = TextureCache.load("coins");
		// Frame a of type b is the 125x125 cell at (a*125, b*125).
		frames = new TextureRegion[8][Coin.CoinType.values().length];

		for (int a = 0; a < frames.length; a++)
			for (int b = 0; b < frames[a].length; b++)
				frames[a][b] = new TextureRegion(texture, a * 125, b * 125, 125, 125);
	}

	@Override
	public void invoke() {
		TextureCache.release(texture);
	}

	public void spawnCoins(OrthographicCamera camera) {
		if (random == null)
			random = new LehmerRandom();

		float start = camera.position.y - (Settings.gameHeight >> 1);
		for (int a = 0; a < 3; a++) {
			float x = (random.nextInRange(0, 100) / 100.0f) * (Settings.gameWidth - 62);
			// Each call places three coins in bands of 4000 units above the screen bottom. For
			// example, a = 0 puts y between start+4000 and start+8000.
			float y = start + (4000 * (a + 1)) + random.nextInRange(0, 4000);
			// A coin is gold only when the roll hits 5; otherwise it is silver.
			coins.add(new Coin(x, y, random.nextInRange(0, 20) == 5 ? Coin.CoinType.GOLD : Coin.CoinType.SILVER));
		}
	}

	public void updateCoins(OrthographicCamera camera, double delta) {
		for (int a = 0; a < coins.size(); a++) {
			Coin c = coins.get(a);
			if (c != null) {
				if (c.removed || c.position.y < camera.position.y - (Settings.gameHeight >> 1)) {
					coins.remove(a);
					// Stepping back keeps the coin that shifted into slot a from being skipped.
					a--;
				}

				else {
					c.frame += 0.1f * delta;
					// Wrapping to 0 keeps the floored index in renderCoins within the eight
					// frames.
					if (c.frame >= frames.length)
						c.frame = 0;
				}
			}
		}
	}

	public void renderCoins(OrthographicCamera camera, QuadBatch batch) {
		for (int a = 0; a < coins.size(); a++) {
			Coin b = coins.get(a);
			if (b != null && !b.removed)
				if (camera.frustum.boundsInFrustum(b.position.x, b.position.y, 0, 125, 125, 0))
					batch.draw(frames[(int) Math.floor(b.frame)][b.type.ordinal()], b.position.x, b.position.y);
		}
	}
}
