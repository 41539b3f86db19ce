/*
 * Checks two pieces of game arithmetic that run without a device. The first is how PlayTimer moves
 * the shared static WorldScreen.startTime forward by the length of a pause. The second is whether
 * LehmerRandom, built after GameState.lastTime is set, covers whole inclusive ranges. Both tests
 * write static fields before building the object under test, so that order matters.
 */
package org.pelrovex.tjg;

import org.junit.Test;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.LehmerRandom;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.PlayTimer;
import org.pelrovex.tjg.world.WorldScreen;

import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's clock arithmetic and its random numbers, which need no device. */
public class PlayTimerAndRandomTest {

    @Test
    public void aPauseMovesThePlayStartOnByThePausedSpan() throws InterruptedException {
        SyncedClock.sync();
        // Starting the play clock 5 s in the past, before the timer exists, gives a fixed
        // reference value to measure any later shift against.
        long began = System.currentTimeMillis() - 5000;
        WorldScreen.startTime = began;
        PlayTimer timer = new PlayTimer();

        // The pause stamp can't be read exactly, so it is bracketed by wall-clock readings taken
        // just before and just after setPaused.
        long beforePause = System.currentTimeMillis();
        timer.setPaused(true);
        long afterPause = System.currentTimeMillis();
        assertTrue(timer.paused);
        assertTrue(timer.pauseTime >= beforePause && timer.pauseTime <= afterPause);
        assertEquals("nothing counted while paused", began, WorldScreen.startTime);

        Thread.sleep(300);
        long beforeResume = System.currentTimeMillis();
        timer.setPaused(false);
        long afterResume = System.currentTimeMillis();
        assertFalse(timer.paused);
        long shift = WorldScreen.startTime - began;
        // The shift must lie between the narrowest and the widest possible paused span. Because of
        // the 300 ms sleep, beforeResume - afterPause is already about 300 ms, so a resume that
        // left startTime unmoved fails.
        assertTrue("shift " + shift, shift >= beforeResume - afterPause && shift <= afterResume - beforePause);
    }

    @Test
    public void lehmerRandomStaysInItsRangeAndReachesBothEndsFromAnySeed() {
        // Zero, a large negative and a large positive value are each written to GameState.lastTime
        // before a fresh generator is built, so each round starts from a different seed.
        for (long seed : new long[] { 0, -1234567890123L, 1700000000000L }) {
            GameState.lastTime = seed;
            LehmerRandom random = new LehmerRandom();
            TreeSet<Integer> wide = new TreeSet<>(), dice = new TreeSet<>();
            for (int i = 0; i < 5000; i++) {
                wide.add(random.nextInRange(0, 100));
                dice.add(random.nextInRange(1, 6));
            }
            // In 5000 draws, 101 distinct values from 0 to 100 means every value in the range was
            // hit, so both ends are inclusive. The sorted dice set must print exactly 1 through 6.
            assertEquals("seed " + seed, 101, wide.size());
            assertEquals("seed " + seed, 0, (int) wide.first());
            assertEquals("seed " + seed, 100, (int) wide.last());
            assertEquals("seed " + seed, "[1, 2, 3, 4, 5, 6]", dice.toString());
        }
    }
}
