/*
 * Adds a countdown to Powerup; isExpired and isFlashing both derive from the time left.
 */
package org.pelrovex.tjg.powerup;

import org.pelrovex.tjg.time.SyncedClock;

public abstract class TimedPowerup extends Powerup {

    private final int durationMillis; // how long this powerup lasts, in milliseconds
    private long startTime; // start time in milliseconds, set on first use

    public TimedPowerup(final float x, final float y, final int textureIndex, final int durationMillis) {
        super(x, y, textureIndex, false);

        this.durationMillis = durationMillis;
    }

    private long elapsedMillis() {
        // Zero marks an unstarted timer, so whichever of isExpired, isFlashing or remainingMillis
        // is called first starts it.
        if (startTime == 0L) {
            startTime = SyncedClock.getServerTime();
        }

        return SyncedClock.getServerTime() - startTime;
    }

    protected boolean isFlashing() {
        final long remainingMillis = remainingMillis();

        // Solid above 3 s, then blinking faster as time runs out: e.g. 2600 ms left gives 2600 %
        // 500 = 100, shown; 2400 gives 400, hidden. Below zero the Java remainder is negative, so
        // it counts as shown.
        if (remainingMillis > 3000L) {
            return true;
        }

        if (remainingMillis > 2000L) {
            return remainingMillis % 500L < 250L;
        }

        if (remainingMillis > 750L) {
            return remainingMillis % 250L < 125L;
        }

        return remainingMillis % 125L < 75L;
    }

    public long remainingMillis() {
        return durationMillis - elapsedMillis();
    }

    protected boolean isExpired() {
        return elapsedMillis() >= durationMillis;
    }

}
