/*
 * A Lehmer generator seeded from GameState.lastTime that returns ints in a closed range. The seed
 * stays within 1..Integer.MAX_VALUE-1.
 */
package org.pelrovex.tjg.util;

import org.pelrovex.tjg.world.GameState;

public class LehmerRandom {
    
    private int seed;
    
    public LehmerRandom() {
        // The remainder lies strictly between -MAX_VALUE and MAX_VALUE. A negative value is
        // shifted up, and 0 becomes 1 because 0 would repeat forever.
        seed = (int)(GameState.lastTime % Integer.MAX_VALUE);
        if (seed < 0)
            seed = seed + Integer.MAX_VALUE;
        if (seed == 0)
            seed = 1;
    }
    
    // Lehmer step (multiplier 48271) split by Schrage's method to avoid int overflow
    private int nextSeed() {
        int s = this.seed;
        // 44488 and 3399 are the quotient and remainder of Integer.MAX_VALUE divided by 48271.
        int hi = s / 44488;
        int lo = s % 44488;
        s = 48271 * lo - 3399 * hi;
        if (s < 0)
            s += Integer.MAX_VALUE;
        return seed = s;
    }
    
    public int nextInRange( int minValue, int maxValue ) {
        // For the range 1..6, dist is about 357913941.2. A seed of 1000000000 gives 2.79, which
        // truncates to 2, and adding 1 returns 3. The largest seed gives 5, so the result is 6.
        double dist = (double)Integer.MAX_VALUE / (double)(maxValue - minValue + 1);
        return (int)((double)nextSeed() / dist) + minValue;
    }
}
