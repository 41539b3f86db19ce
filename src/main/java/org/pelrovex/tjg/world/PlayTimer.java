package org.pelrovex.tjg.world;

import org.pelrovex.tjg.time.SyncedClock;

public class PlayTimer {
	public long pauseTime;
	public boolean paused;

	/**
	 * Pausing stamps pauseTime; resuming adds the paused span to WorldScreen.startTime.
	 */
	public void setPaused(boolean paused) {
		if (paused)
			pauseTime = SyncedClock.getServerTime();
		else
			WorldScreen.startTime += SyncedClock.getServerTime() - pauseTime;

		this.paused = paused;
	}
}
