/*
 * Holds all actors: the local player is always at index 0, and connected games add one
 * RemotePlayer per other participant. update runs each actor and lets active powerups on other
 * actors act on the local player when they touch. render draws actors back to front, with their
 * powerup layers. The player sprite sheet is loaded once here and released by invoke.
 */
package org.pelrovex.tjg.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.powerup.Powerup;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.TextureCache;

public class PlayerManager implements Callback {
	private final WorldScreen world;
	private final   Texture texture;
	public  final   List<Actor> actors;
	public  final   TextureRegion[][] regions;
	
	public PlayerManager(WorldScreen screen, Player player) {
		world = screen;
		actors = new ArrayList<Actor>(1);
		actors.add(player);
		
		if (GameState.isConnected() && GameState.participants != null) {
			for (Participant p : GameState.participants) {
				// Participants whose f() equals the local player's name are skipped, so the local
				// player appears only once.
				if (!p.f().equals(player.name)) {
					actors.add(new RemotePlayer(p.f()));
				}
			}
		}

		texture = TextureCache.load("player");
		
		// Slice the sprite sheet into frames once
		regions = new TextureRegion[4][2];
		// regions[i][j] is column i (256 px wide) and row j (355 px high), indexed by frameX and
		// frameY.
		for (int i = 0; i < regions.length; ++i)
			for (int j = 0; j < regions[i].length; ++j)
				regions[i][j] = new TextureRegion(texture, i * 256, j * 355, 256, 355);
	}

	@Override
	public void invoke() {
		TextureCache.release(texture);
	}
	
	public void update(double deltaMs) {
		// The cast relies on the constructor putting the Player first.
		Player player = (Player) actors.get(0);
		for (int i = 0; i < actors.size(); ++i) {
			Actor a = actors.get(i);
			if (a != null) {
				a.update(world, deltaMs);
				
				// Others' power-ups
				if (i > 0) {
					Powerup p = a.attachedItem;
					// The touch test uses a 64x64 box at the other actor's position.
					if (p != null && p.active && player.overlaps(a.position.x, a.position.y, 64, 64)) {
						p.onAfterCollide(player, world);
					}
				}
			}
		}
	}
	
	public void render(OrthographicCamera camera, QuadBatch batch) {
		// Drawing in reverse puts the local player last, on top of the rest.
		for (int i = actors.size() - 1; i >= 0; --i) {
			Actor a = actors.get(i);
			if (a == null)
				continue;
			
			TextureRegion region = regions[a.frameX][a.frameY];
			if (!camera.frustum.boundsInFrustum(a.position.x, a.position.y, 0, region.getRegionWidth(), region.getRegionHeight(), 0))
				continue;
			
			// The item's render call comes before the sprite and renderOverlay after it, so a
			// powerup can draw both behind and in front.
			if (a.attachedItem != null && a.attachedItem.active)
				a.attachedItem.render(a, world, batch);
			
			// When connected, a translucent red copy 10 px larger on each side is drawn first as
			// an outline, then the tint is reset to white.
			if (i == 0 && GameState.isConnected()) {
				batch.packedColor = new Color(1f, 0, 0, 0.75f).toFloatBits();
				batch.draw(region, a.position.x - 10, a.position.y - 10, region.getRegionWidth() + 20, region.getRegionHeight() + 20, a.facingLeft, false);
				batch.packedColor = Color.WHITE.toFloatBits();
			}
			
			batch.draw(region, a.position.x, a.position.y, a.facingLeft, false);
			
			if (a.attachedItem != null && a.attachedItem.active)
				a.attachedItem.renderOverlay(a, world, batch);
		}
	}
}
