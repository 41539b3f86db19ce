/*
 * An actor with no physics of its own: its position moves along the line between two network
 * snapshots, timed by synced server time.
 */
package org.pelrovex.tjg.player;

import com.badlogic.gdx.math.Vector2;

import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.time.SyncedClock;

public class RemotePlayer extends Actor  {
	public  Vector2 startPos, endPos;
	public  long    startTime, endTime;
	
	public RemotePlayer(String name) {
		super(name);
	}

	@Override
	public void update(WorldScreen screen, double deltaMs) {
		if (dead) {
			frameX = 0;
			return;
		}
		
		if (startPos != null && endPos != null) {
			float deltaX  = endPos.x - startPos.x;
			float deltaY  = endPos.y - startPos.y;
			long currTime = SyncedClock.getServerTime();
			// dt is the elapsed fraction of the start-to-end interval, so halfway gives 0.5. It
			// isn't clamped, so after endTime the motion carries on along the same line.
			float dt = (currTime - startTime) / (float) (endTime - startTime);
			
			position.x = startPos.x + (deltaX * dt);
			position.y = startPos.y + (deltaY * dt);
		}
		
		wrapPosition();
	}

}
