package org.pelrovex.tjg.world;

import org.pelrovex.tjg.time.SyncedClock;

public class PlayTimer {
	public long startTime;
	public boolean running;

	/**
	 * Starting stamps startTime; stopping adds the elapsed span to WorldScreen.completionTime.
	 */
	public void setRunning(boolean running) {
		if (running)
			startTime = SyncedClock.getServerTime();
		else
			WorldScreen.completionTime += SyncedClock.getServerTime() - startTime;

		this.running = running;
	}
}
