/*
 * Covers the Play Games screens: leaderboards with ranks and highlighting, the achievements list,
 * sign-in failures with and without a resolution, the multiplayer invite and incoming invitations,
 * and the level thresholds. Scores, invitations and failures are set up through StandIn and the
 * failNext hooks before the matching screen is launched. The screen text is then read back through
 * device.screen(). The fixed screen qualifiers make the lists tall enough that the rows checked
 * after a scroll are laid out.
 */
package org.pelrovex.tjg.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.b_2;
import com.google.android.gms.games.RealTimeApi;
import com.google.android.gms.games.StandIn;
import com.google.android.gms.games.a.a;

import org.junit.Test;
import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.AppTest;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.gameservices.AccomplishmentsUpdater;
import org.pelrovex.tjg.gameservices.AchievementHelper;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.world.LevelManager;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (failure paths), 7-10: sign-in resolution, invitations, achievements and leaderboards. */
@Config(qualifiers = "w400dp-h1000dp")
public class PlayGamesScreensTest extends AppTest {

    /**
     * Leaderboard id under which every score in these tests is entered.
     */
    private static final String HIGH_SCORE = "CgkIjLDtmqMYEAIQJw";

    private RecyclerView openHighScores() {
        home();
        device.click(R.id.high_scores);
        waitForText("High / Score");
        device.click(R.id.cv);
        waitForScreen(LeaderboardActivity.class);
        return (RecyclerView) device.find(R.id.rv);
    }

    private View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            if (((TextView) card.findViewById(R.id.name)).getText().toString().equals(name))
                return card;
        }
        throw new AssertionError("No row " + name + " on\n" + device.screen());
    }

    /**
     * Cards are filled with a GradientDrawable, so their single solid colour is what tells a
     * highlighted row from a plain one.
     */
    private static int cardColor(View card) {
        return ((GradientDrawable) card.getBackground()).getColor().getDefaultColor();
    }

    /**
     * RecyclerView binds only the rows in view, so the list is scrolled and the layout settled
     * before rows further down are read from the screen.
     */
    private void scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        device.settle();
    }

    private static boolean unlocked(String id) {
        for (a achievement : AchievementHelper.getAchievements())
            if (achievement.b().equals(id))
                return achievement.k() == 0;
        return false;
    }

    @Test
    public void leaderboardsListTheNamedBoardsAndShowRankedScoresWithThePlayerHighlighted() {
        // Scores of 900, 600 and 300 put Ann first, the local player second and Bob third.
        StandIn.addScore(HIGH_SCORE, "Ann", 900);
        StandIn.addScore(HIGH_SCORE, "Bob", 300);
        StandIn.addScore(HIGH_SCORE, StandIn.LOCAL_PLAYER_NAME, 600);
        home();
        device.click(R.id.high_scores);
        waitForText("High / Score");
        assertFalse(device.screen(), device.screen().contains("Multiplayer"));
        ImageView icon = (ImageView) device.find(R.id.leaderboard_image);
        assertEquals(android.R.drawable.ic_menu_sort_by_size, shadowOf(icon.getDrawable()).getCreatedFromResId());

        device.click(R.id.cv);
        waitForText("1\n  Ann\n");
        String screen = device.screen();
        // A row reads rank, name, two further values and the score, one per line.
        assertTrue(screen, screen.contains("2\n  Local Player\n  1\n  0\n  600\n"));
        assertTrue(screen, screen.indexOf("Local Player") < screen.indexOf("3\n  Bob"));
        RecyclerView rv = (RecyclerView) device.find(R.id.rv);
        // Only the local player's row gets the 0xFFFFF176 highlight; the other rows stay white.
        assertEquals(0xFFFFF176, cardColor(row(rv, StandIn.LOCAL_PLAYER_NAME)));
        assertEquals(0xFFFFFFFF, cardColor(row(rv, "Ann")));

        // Once the local score is hidden, the player-centred view shows the private-profile notice
        // and ranks the player as -1.
        StandIn.setLocalScoreHidden(true);
        device.click(R.id.player_centered);
        waitForText("profile visibility is set to private");
        assertTrue(device.screen(), device.screen().contains("-1\n  Local Player\n"));
    }

    @Test
    public void topPlayersAppendTheOwnEntryAndAroundMeLoadsTheWindowAroundIt() {
        // Player n scores 1000 - 10n, from 990 down to 700. The local 725 falls between Player 27
        // (730) and Player 28 (720), so the local player takes rank 28.
        for (int n = 1; n <= 30; n++)
            StandIn.addScore(HIGH_SCORE, "Player " + n, 1000 - 10 * n);
        StandIn.addScore(HIGH_SCORE, StandIn.LOCAL_PLAYER_NAME, 725);
        RecyclerView rv = openHighScores();
        device.waitFor("the top players", 10000, () -> rv.getAdapter() != null);
        // The top list shows 25 rows, and the player's own entry is appended as a 26th because
        // rank 28 lies outside them.
        assertEquals(26, rv.getAdapter().getItemCount());
        assertTrue(device.screen(), device.screen().contains("1\n  Player 1\n"));
        scrollTo(rv, 25);
        assertTrue(device.screen(), device.screen().contains("25\n  Player 25\n"));
        assertTrue(device.screen(), device.screen().contains("28\n  Local Player\n"));

        RecyclerView.Adapter<?> top = rv.getAdapter();
        device.click(R.id.player_centered);
        device.waitFor("the players around me", 10000, () -> rv.getAdapter() != top);
        device.settle();
        // The around-me window also holds 25 rows, here ranks 7 to 31. Player 30 is at 31 because
        // the local entry takes 28.
        assertEquals(25, rv.getAdapter().getItemCount());
        assertTrue(device.screen(), device.screen().contains("7\n  Player 7\n"));
        scrollTo(rv, 24);
        assertTrue(device.screen(), device.screen().contains("31\n  Player 30\n"));
        assertFalse(device.screen(), device.screen().contains("profile visibility"));
    }

    @Test
    public void achievementsShowTheListedOnesAndCountWhatTheAccomplishmentsComplete() {
        home();
        device.click(R.id.achievements);
        // The total counts only achievements on the list, which has 10 entries; none is complete
        // at the start.
        waitForText("0 / 10 Achievements Complete");
        device.back();
        waitForScreen(HomeActivity.class);

        // A total of 1,200,000 passes the 1M score threshold, so updating the accomplishments must
        // unlock it. The direct unlock that follows still leaves 2 complete.
        Player.totalScore = 1_200_000;
        AccomplishmentsUpdater.updateSingleplayerAccomplishments();
        AchievementHelper.unlockAchievement("CgkIjLDtmqMYEAIQDg");
        device.waitFor("the accomplishments", 10000,
                () -> unlocked("CgkIjLDtmqMYEAIQLQ") && unlocked("CgkIjLDtmqMYEAIQKA"));
        device.click(R.id.achievements);
        waitForText("2 / 10 Achievements Complete");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Score 1M\n  Score 1,000,000 points in one game.\n  Progress: 1 / 1\n"));
        assertTrue(screen, screen.contains("Score 2.5M\n  Score 2,500,000 points in one game.\n  Progress: 0 / 1\n"));
        RecyclerView rv = (RecyclerView) device.find(R.id.rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        ImageView unlockedImage = rv.getChildAt(0).findViewById(R.id.achievement_image);
        ImageView lockedImage = rv.getChildAt(1).findViewById(R.id.achievement_image);
        assertEquals(android.R.drawable.star_big_on, shadowOf(unlockedImage.getDrawable()).getCreatedFromResId());
        // Unlocked achievements draw their image fully opaque; locked ones at half alpha (128).
        assertEquals(255, unlockedImage.getImageAlpha());
        assertEquals(128, lockedImage.getImageAlpha());
        scrollTo(rv, 9);
        screen = device.screen();
        assertTrue(screen, screen.contains("High Flyer I\n  Score 20,000 points or more in 1 single-player games.\n  Progress: 1 / 1\n"));
        assertTrue(screen, screen.contains("High Flyer II\n  Score 20,000 points or more in 5 single-player games.\n  Progress: 1 / 5\n"));
        assertFalse(screen, screen.contains("Contender"));
    }

    @Test
    public void aFailedSignInIsResolvedUnderRequest9001AndSignOutClosesTheApp() {
        // A connect failure that carries a resolution intent makes SignInActivity start that
        // intent for result under request code 9001.
        f.failNextConnect(new b_2(4, new Intent("com.example.SIGN_IN"), "Sign in required"));
        device.launch(AndroidLauncher.class);
        SignInActivity signIn = waitForScreen(SignInActivity.class);
        ShadowActivity.IntentForResult resolution = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(9001, resolution.requestCode);
        assertEquals("com.example.SIGN_IN", device.outside.get(0).getAction());

        // Returning RESULT_OK from the resolution lets sign-in continue to the home screen.
        shadowOf(signIn).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        waitForScreen(HomeActivity.class);
        waitForText("Welcome Local Player");
        device.click(R.id.settings);
        device.click(R.id.sign_out_button);
        device.waitFor("the app to close", 10000, device::closed);
        assertFalse(GameAdapter.playServicesClient.j());
    }

    @Test
    public void aFailureWithoutResolutionShowsTheErrorDialog() {
        // A failure without a resolution intent starts nothing outside the app and shows the error
        // with its code, staying on SignInActivity.
        f.failNextConnect(new b_2(2, null, "Service missing"));
        device.launch(AndroidLauncher.class);
        waitForText("Could not connect to Google Play services (error 2).");
        assertTrue(device.outside.isEmpty());
        assertTrue(device.top() instanceof SignInActivity);
    }

    @Test
    public void withoutAClientTheErrorShowsAndTappingItExits() {
        // With no client and a failing build, the sign-in screen shows a generic error, and
        // tapping anywhere on it closes the app.
        GameAdapter.playServicesClient = null;
        f.failNextBuild(true);
        device.launch(AndroidLauncher.class);
        waitForText("Something went wrong logging in with your google account.");
        device.find(R.id.container).performClick();
        device.waitFor("the app to close", 10000, device::closed);
    }

    @Test
    public void inviteOpensThePlayerPickerAndInvitationsShowForTenSecondsUnlessNotificationsAreOff() {
        home();
        device.click(R.id.play);
        Activity play = device.top();
        device.click(R.id.invite_button);
        // The invite button starts the opponent picker for result under request code 1002.
        assertEquals(RealTimeApi.SELECT_OPPONENTS, device.outside.get(device.outside.size() - 1).getAction());
        assertEquals(1002, shadowOf(play).getNextStartedActivityForResult().requestCode);

        StandIn.receiveInvitation("Friend");
        waitForText("Friend has invited you to play.");
        // An invitation notice stays up for about ten seconds, and at least 9 s is required before
        // it may close.
        long shown = System.currentTimeMillis();
        device.waitFor("the invitation to time out", 30000, () -> !device.screen().contains("Friend has invited"));
        assertTrue(System.currentTimeMillis() - shown >= 9000);

        device.back();
        device.click(R.id.settings);
        // While notifications are turned off, Stranger's invitation produces no dialog. After they
        // are turned back on, Neighbour's invitation shows again.
        device.click(R.id.enableNotifications);
        StandIn.receiveInvitation("Stranger");
        device.settle();
        device.click(R.id.enableNotifications);
        StandIn.receiveInvitation("Neighbour");
        waitForText("Neighbour has invited you to play.");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.text);
            assertFalse(text != null && text.getText().toString().contains("Stranger"));
        }
    }

    @Test
    public void levelsBeginAt0_510And1540PointsAndStopAt99() {
        // Only addPoints is used, so each target total is reached by adding the difference from
        // the current points. Setting the total to -1 gives level 0.
        LevelManager.addPoints(-1 - LevelManager.getPoints());
        assertEquals(0, LevelManager.getLevel());
        // Level 1 starts at 0 points, 2 at 510, 3 at 1540 and 99 at 20,677,988. The level stays 99
        // beyond that, even at 500,000,000.
        int[][] pointsAndLevel = {{0, 1}, {509, 1}, {510, 2}, {1539, 2}, {1540, 3},
                {20_677_987, 98}, {20_677_988, 99}, {500_000_000, 99}};
        for (int[] c : pointsAndLevel) {
            LevelManager.addPoints(c[0] - LevelManager.getPoints());
            assertEquals("level at " + c[0], c[1], LevelManager.getLevel());
        }
    }
}
