/*
 * Checks that launching signs in the local player and reaches Home while the game view keeps
 * drawing, shown by more than ten new frames within 5 s.
 */
package org.pelrovex.tjg;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {

    @Test
    public void launcherSignsInAndReachesHomeWhileTheGameViewDraws() {
        home();
        waitForText("Welcome Local Player");
        long frames = device.frameLoop.frames();
        device.waitFor("more frames", 5000, () -> device.frameLoop.frames() > frames + 10);
        assertTrue(device.screen(), device.screen().contains("Local Player"));
    }
}
