/*
 * A fixed platform at height 15,000, drawn with texture row 2. Instead of bouncing, it marks any
 * touching actor dead and stamps the death with the synced server time.
 */
package org.pelrovex.tjg.platform;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.Settings;

public class KillPlatform extends FixedPlatform {
	public KillPlatform() {
		super(-200, 15_000f, Settings.gameWidth + 400, 60);
		this.textureRow = 2;
	}

	@Override
	public void onCollide(Actor actor, WorldScreen world) {
		actor.dead = true;
		actor.deathTime = SyncedClock.getServerTime();
	}
}
