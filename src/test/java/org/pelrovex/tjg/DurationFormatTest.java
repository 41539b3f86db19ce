/*
 * Checks that a millisecond count formats as zero-padded hours, minutes and seconds with leftover
 * milliseconds dropped: 999 gives 00:00:00, and 3,725,000 ms (3,725 s) gives 01:02:05.
 */
package org.pelrovex.tjg;

import org.junit.Test;
import org.pelrovex.tjg.util.TimeUtils;

import static org.junit.Assert.assertEquals;

public class DurationFormatTest {

    @Test
    public void millisecondsShowAsTwoDigitHoursMinutesSecondsHoursWrappingAtSixty() {
        assertEquals("00:00:00", TimeUtils.formatDuration(999));
        assertEquals("00:00:59", TimeUtils.formatDuration(59_999));
        assertEquals("01:02:05", TimeUtils.formatDuration(3_725_000));
        assertEquals("10:59:59", TimeUtils.formatDuration(39_599_000));
        // 61 hours shows as 01, so the hours wrap at 60.
        assertEquals("01:00:00", TimeUtils.formatDuration(61 * 3_600_000L));
    }
}
