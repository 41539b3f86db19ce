/*
 * Supplies match time as the device clock plus an offset, but only after sync has run; before that
 * getServerTime logs a warning and returns -1. Once synced, the result equals
 * System.currentTimeMillis exactly.
 */
package org.pelrovex.tjg.time;

import android.util.Log;

public class SyncedClock {

    private static boolean synced;
    private static long offsetMillis;

    public static long getServerTime() { // In milliseconds
        if (!isSynced()) {
            Log.d("Server", "You must sync time before playing a match.");
            return -1; // No synced time.
        }

        return systemTimeWithOffset();
    }

    public static boolean isSynced() {
        return synced;
    }

    public static void sync() {
        offsetMillis = 0; // The offset is currently always zero.

        synced = true;
    }

    private static long systemTimeWithOffset() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
