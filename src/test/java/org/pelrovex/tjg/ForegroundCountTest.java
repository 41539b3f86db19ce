/*
 * Checks that the foreground tracker reports foreground once, when the first activity starts, and
 * background only when the last started activity stops. Each report is recorded as one letter, F
 * or B, so the whole history can be compared as a string.
 */
package org.pelrovex.tjg;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelrovex.tjg.util.ForegroundTracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundCountTest {

    private final StringBuilder reports = new StringBuilder();

    /**
     * Runs queued main-looper work before reading, so reports posted to the looper are counted.
     */
    private String reported() {
        shadowOf(Looper.getMainLooper()).idle();
        return reports.toString();
    }

    @Test
    public void foregroundOnTheFirstStartBackgroundOnTheLastStopNothingBetween() {
        ForegroundTracker.init(RuntimeEnvironment.getApplication(), new ForegroundTracker.ForegroundListener() {
            public void onForeground() { reports.append('F'); }
            public void onBackground() { reports.append('B'); }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals("F", reported());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        // The second activity started before the first stopped, so one activity stays started and
        // nothing is reported.
        first.stop();
        assertEquals("F", reported());
        second.stop();
        assertEquals("FB", reported());
        second.restart();
        assertEquals("FBF", reported());
        // A stop followed by a restart before the looper runs adds no report, so a quick hand-over
        // between activities does not count as leaving.
        second.stop();
        first.restart();
        assertEquals("FBF", reported());
    }
}
