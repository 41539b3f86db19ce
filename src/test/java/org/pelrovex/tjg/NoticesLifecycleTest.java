/*
 * Checks how notices are placed, replaced, silenced and timed, how a failed sign-in ends the app,
 * and how the menu music, the ad banner and the launcher react to lifecycle events. Dialogs are
 * read through Robolectric's record of every dialog shown: placement by window gravity, and text
 * by the R.id.text view.
 */
package org.pelrovex.tjg;

import android.app.Dialog;
import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.StandIn;

import org.junit.Test;
import org.pelrovex.tjg.activities.HomeActivity;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.util.Settings;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NoticesLifecycleTest extends AppTest {

    /**
     * The welcome and invitations sit at the top centre; the other notices here are centred.
     */
    private static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    private int gravity(Dialog dialog) {
        return dialog.getWindow().getAttributes().gravity;
    }

    /**
     * Counts the dialogs ever shown that are still showing.
     */
    private long showing() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /**
     * Texts of every dialog shown since the test began, in order, including those already closed.
     */
    private List<String> shownTexts() {
        return ShadowDialog.getShownDialogs().stream()
                .map(d -> ((TextView) d.findViewById(R.id.text)).getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void noticesShowOneAtATimeWhereTheirKindSays() {
        home();
        waitForText("Welcome Local Player");
        Dialog welcome = device.dialog();
        assertEquals(TOP, gravity(welcome));
        device.waitFor("the welcome to time out", 20000, () -> !welcome.isShowing());

        StandIn.receiveInvitation("Opponent 1");
        waitForText("Opponent 1 has invited you to play.");
        Dialog invitation = device.dialog();
        assertEquals(TOP, gravity(invitation));

        // A new notice replaces the invitation instead of stacking with it, and tapping its
        // container dismisses it.
        Notifier.show("Could not reach the server.");
        waitForText("Could not reach the server.");
        assertEquals(Gravity.CENTER, gravity(device.dialog()));
        assertFalse(invitation.isShowing());
        assertEquals(1, showing());
        device.find(R.id.container).performClick();
        device.settle();
        assertNull(device.dialog());

        int[] answers = new int[2];
        // Each confirmation is answered once, first with no and then with yes; each button closes
        // the dialog, and between them the two callbacks run once each.
        for (int button : new int[] { R.id.no_button, R.id.yes_button }) {
            Notifier.showConfirmation("Are you sure?", () -> answers[0]++, () -> answers[1]++);
            waitForText("Are you sure?");
            assertEquals(Gravity.CENTER, gravity(device.dialog()));
            device.click(button);
            assertNull(device.dialog());
        }
        assertArrayEquals(new int[] { 1, 1 }, answers);
    }

    @Test
    public void showAndExitClosesTheAppWhenTappedOrCancelled() {
        for (boolean tap : new boolean[] { true, false }) {
            // Clearing the client and failing its next build makes the launcher's sign-in fail,
            // once for each way of closing the error.
            GameAdapter.playServicesClient = null;
            f.failNextBuild(true);
            device.launch(AndroidLauncher.class);
            waitForText("Something went wrong logging in with your google account.");
            assertEquals(Gravity.CENTER, gravity(device.dialog()));
            // Tapping the notice and pressing back on it both close the app.
            if (tap)
                device.find(R.id.container).performClick();
            else
                device.dialog().onBackPressed();
            device.settle();
            assertTrue(device.closed());
        }
    }

    @Test
    public void notificationsSettingSilencesInfoNotErrorsAndATimeoutEndsOnlyItsOwnNotice() {
        home();
        device.waitFor("the welcome to time out", 20000, () -> device.dialog() == null);
        // With notifications off, the info notice and the invitation are dropped, while the timed
        // error still shows and times out, so only it and the welcome were ever shown.
        Settings.notificationsEnabled = false;
        Notifier.show("Info while off", 1);
        Notifier.showInvitation("Opponent 2", 1);
        Notifier.showTimed("Timed error", 2);
        waitForText("Timed error");
        device.waitFor("the timed error to time out", 20000, () -> device.dialog() == null);
        assertEquals(Arrays.asList("Welcome Local Player", "Timed error"), shownTexts());

        Settings.notificationsEnabled = true;
        Notifier.show("Short info", 1);
        waitForText("Short info");
        // The error replaces the short info, and the info's timeout must not close it, so it is
        // still on screen after 3 s.
        Notifier.show("Lasting error");
        waitForText("Lasting error");
        long shown = System.currentTimeMillis();
        device.waitFor("3 s", 10000, () -> System.currentTimeMillis() - shown > 3000);
        assertTrue(device.screen(), device.screen().contains("Lasting error"));
    }

    @Test
    public void musicFollowsTheForegroundBannerShowsAndHidesLauncherIgnoresBack() {
        HomeActivity home = home();
        MediaPlayer music = MenuScreensTest.menuMusic();
        assertTrue(music.isPlaying());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Stopping Home, as when the app goes to the background, stops and releases the music;
        // starting Home again plays a new player.
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);
        device.settle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        system.callActivityOnRestart(home);
        system.callActivityOnStart(home);
        system.callActivityOnResume(home);
        device.settle();
        assertTrue(MenuScreensTest.menuMusic().isPlaying());

        AdView banner = AndroidLauncher.instance.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        int loads = banner.getLoadCount();
        // Hiding the banner sets it to gone; showing it again makes it visible and requests one
        // more ad.
        AdHelper.setAdVisible(false);
        device.settle();
        assertEquals(View.GONE, banner.getVisibility());
        AdHelper.setAdVisible(true);
        device.settle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(loads + 1, banner.getLoadCount());

        AndroidLauncher launcher = AndroidLauncher.instance;
        // Back on the launcher is ignored: the launcher keeps running and Home stays on top.
        launcher.onBackPressed();
        device.settle();
        assertFalse(launcher.isFinishing());
        assertSame(home, device.top());
    }
}
