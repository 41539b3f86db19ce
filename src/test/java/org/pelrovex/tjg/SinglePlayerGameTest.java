/*
 * Plays the single-player game from the launcher through the level selector, drives it with taps,
 * tilts and injected objects, and reads the HUD back. The first test plays a run through the
 * countdown, a landing, edge wrapping, a shield and a monster hit, then checks post-game, the
 * leaderboard and the achievements, and replays. The second test checks that pausing freezes the
 * clock and the player, and how the quit prompt pauses and resumes. The helpers post work to the
 * libGDX game thread with Gdx.app.postRunnable and wait for it, because the game's lists and
 * actors are changed by the frame loop. Private HUD fields are reached by reflection.
 */
package org.pelrovex.tjg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.games.StandIn;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.pelrovex.tjg.activities.ConfirmationActivity;
import org.pelrovex.tjg.activities.HomeActivity;
import org.pelrovex.tjg.activities.LevelSelectorActivity;
import org.pelrovex.tjg.activities.PostGameActivity;
import org.pelrovex.tjg.powerup.Shield;
import org.pelrovex.tjg.game.view.Button;
import org.pelrovex.tjg.game.view.Countdown;
import org.pelrovex.tjg.game.view.HudOverlay;
import org.pelrovex.tjg.gameservices.LeaderboardHelper;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.scene.BlankScene;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.scene.world.monster.VerticalMonster;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.world.WorldScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import standin.device.Device;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The single-player game played from the launcher: the run to post-game, the HUD pause and the quit prompt. */
public class SinglePlayerGameTest extends AppTest {

    /**
     * Leaderboard id used both to seed a previous best and to read the run's score back.
     */
    private static final String HIGH_SCORES = "CgkIjLDtmqMYEAIQJw";
    /**
     * Fractions of the game view's width, along the bottom row, where the HUD's back, pause and
     * item buttons are tapped.
     */
    private static final float BACK = 0.08f, PAUSE = 0.5f, ITEM = 0.92f;

    @Test
    public void aRunFromTheLevelSelectorEndsInPostGameThenReplayAndHome() {
        // A previous best of 5000 gives the post-game screen a known number to print and lets the
        // run beat it.
        StandIn.addScore(HIGH_SCORES, StandIn.LOCAL_PLAYER_NAME, 5000);
        home();
        assertTrue(SyncedClock.isSynced());
        GameScene game = play("Earth");
        WorldScreen world = game.world;
        Player player = world.player;
        // Right after the scene appears, the countdown exists but is not running yet. It then
        // runs, and play begins once it has been set to null.
        assertFalse("get ready first", world.countdown.active);
        device.waitFor("the countdown", 10000, () -> { Countdown c = world.countdown; return c != null && c.active; });
        device.waitFor("play", 10000, () -> world.countdown == null);

        // He falls onto the ground at 380 and bounces: 380 * 4.25 points.
        device.waitFor("the first landing", 10000, () -> hud(game).contains("Score: 1615"));
        device.waitFor("the bounce", 10000, () -> player.position.y > 700);
        device.tilt(5f);
        device.waitFor("him to leave at the left edge and come back at the right", 10000, () -> player.position.x > 540);
        device.tilt(0f);

        // The shield is dropped at the player's own position so that the next frame picks it up.
        // It is added on the game thread because the frame loop iterates that list.
        onGame(() -> world.powerups.powerups.add(new Shield(player.position.x, player.position.y)));
        device.waitFor("the shield picked up", 10000, () -> player.attachedItem instanceof Shield);
        Shield shield = (Shield) player.attachedItem;
        // The item button's icon frame changes from 3 when empty to 5 while a shield is held.
        assertEquals("shield on the item button", 5, (int) onGame(device, () -> itemFrame(game.hud)));
        tap(ITEM);
        // Once activated, the shield shows a single-digit countdown label on the HUD. The next
        // wait uses the absence of any such label, together with the emptied item slot, as the
        // sign that it has expired.
        device.waitFor("the shield's countdown", 10000, () -> shield.active && hud(game).contains("4"));
        device.waitFor("the shield to run out", 15000, () -> player.attachedItem == null && !hud(game).stream().anyMatch(l -> l.matches("\\d")));
        assertEquals("empty item button", 3, (int) onGame(device, () -> itemFrame(game.hud)));

        // A one-element array lets the game-thread lambda hand the score before the hit back to
        // the test thread.
        int[] before = new int[1];
        VerticalMonster monster = new VerticalMonster(0, 0, 0);
        onGame(() -> {
            before[0] = player.score;
            // Placing the monster 13 px to the right and 60 px below the player makes him land on
            // it, which must knock it down and add at least 55000 points.
            monster.position.set(player.position.x + 13, player.position.y - 60);
            world.monsters.monsters.add(monster);
        });
        device.waitFor("the monster knocked down", 10000, () -> monster.falling && player.score >= before[0] + 55000);
        device.waitFor("the camera to rise", 10000, () -> game.camera.position.y > 1100);
        device.waitFor("the HUD score", 10000, () -> hud(game).contains("Score: " + Player.totalScore));

        // With every platform gone the player can only fall, which ends the run and opens
        // post-game.
        Gdx.app.postRunnable(() -> world.terrain.platforms.clear());
        waitForScreen(PostGameActivity.class);
        waitForText("Elapsed Time");
        int score = Player.totalScore;
        // The summary line joins the run score and the previous best with " / ". Beating 5000 must
        // also show the new-high-score notice.
        assertTrue(device.screen(), device.screen().contains("Your Score: " + score + " / Previous High Score: 5000 / "));
        assertTrue(device.screen(), device.screen().contains("New High Score!"));
        Matcher elapsed = Pattern.compile("Elapsed Time: 00:(\\d\\d):(\\d\\d)").matcher(device.screen());
        assertTrue(device.screen(), elapsed.find());
        // The elapsed time is printed as 00:MM:SS. The run included the shield's five-second
        // countdown, so at least 5 s must have passed.
        assertTrue("played 5 s with the shield", Integer.parseInt(elapsed.group(1)) * 60 + Integer.parseInt(elapsed.group(2)) >= 5);
        assertTrue(Scene.getCurrent() instanceof BlankScene);
        assertTrue(device.top() instanceof PostGameActivity);
        assertEquals(score, LeaderboardHelper.loadScoreSummary(HIGH_SCORES, 2).c().e());
        device.waitFor("the single-player event", 10000, () -> Games.h.a(GameAdapter.playServicesClient, true,
                "CgkIjLDtmqMYEAIQMg").a().c().get(0).g() == 1);
        device.waitFor("High Flyer I", 10000, () -> unlocked("CgkIjLDtmqMYEAIQKA"));

        // Replay must build a new GameScene, not reuse the old one, back in the launcher.
        device.click(R.id.replay_button);
        device.waitFor("a new run", 20000, () -> Scene.getCurrent() instanceof GameScene && Scene.getCurrent() != game
                && device.top() instanceof AndroidLauncher);
        GameScene again = (GameScene) Scene.getCurrent();
        assertTrue(hud(again).contains("Score: 0"));
        onGame(() -> again.world.terrain.platforms.clear());
        waitForScreen(PostGameActivity.class);
        // The first run's score is now the previous best, so a run that scores 0 gets no
        // new-high-score notice.
        waitForText("Previous High Score: " + score);
        assertTrue(device.screen(), device.screen().contains("Your Score: 0 / "));
        assertFalse(device.screen(), device.screen().contains("New High Score!"));
        device.click(R.id.home_button);
        waitForScreen(HomeActivity.class);
    }

    @Test
    public void theHudPausesAndTheBackButtonAsksBeforeQuitting() {
        home();
        GameScene game = play("Mars");
        // Choosing Mars sets the static WorldScreen.planet to PLANET.
        assertEquals(WorldScreen.Planet.PLANET, WorldScreen.planet);
        device.waitFor("play", 20000, () -> game.world.countdown == null);

        tap(PAUSE);
        device.waitFor("Game Paused", 10000, () -> hud(game).contains("Game Paused"));
        // While paused, neither the HUD time nor the player's height may change over 1.5 s.
        String frozen = time(game);
        float y = game.world.player.position.y;
        waitMillis(1500);
        assertEquals(frozen, time(game));
        assertEquals(y, game.world.player.position.y, 0f);

        tap(BACK);
        waitForScreen(ConfirmationActivity.class);
        waitForText("Are you sure you want to quit?");
        device.click(R.id.no_button);
        device.waitFor("the game", 10000, () -> device.top() instanceof AndroidLauncher);
        // Answering No keeps a pause the player set before opening the prompt, and the frozen time
        // stays.
        assertTrue("still paused", game.world.timer.paused);
        assertEquals("the paused time stays", frozen, time(game));

        // A second tap on the pause button resumes the game: the time moves on and the notice
        // goes.
        tap(PAUSE);
        device.waitFor("the timer going on", 10000, () -> !time(game).equals(frozen) && !hud(game).contains("Game Paused"));

        tap(BACK);
        waitForScreen(ConfirmationActivity.class);
        waitForText("Are you sure you want to quit?");
        // Opening the prompt during play pauses the timer by itself, and answering No resumes it,
        // unlike the case above where the pause came first.
        assertTrue("the prompt pauses the timer", game.world.timer.paused);
        device.click(R.id.no_button);
        device.waitFor("the game", 10000, () -> device.top() instanceof AndroidLauncher);
        assertFalse(game.world.timer.paused);
        String resumed = time(game);
        device.waitFor("the timer going on", 10000, () -> !time(game).equals(resumed));

        tap(BACK);
        waitForScreen(ConfirmationActivity.class);
        waitForText("Are you sure you want to quit?");
        // Yes ends the run at once on the post-game screen and clears the scene to a BlankScene.
        device.click(R.id.yes_button);
        waitForScreen(PostGameActivity.class);
        waitForText("Your Score");
        assertTrue(Scene.getCurrent() instanceof BlankScene);
    }

    /** Home > Play > Single player, then taps the planet's card in the level selector. */
    private GameScene play(String planet) {
        device.click(R.id.play);
        device.click(R.id.single_player_button);
        RecyclerView cards = waitForScreen(LevelSelectorActivity.class).findViewById(R.id.rv);
        List<String> names = new ArrayList<>();
        View chosen = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            names.add(((TextView) card.findViewById(R.id.name)).getText().toString());
            // Each card must have both a name and a loaded icon. The list of names read so far
            // goes into the failure message.
            assertNotNull(names + " icon", ((ImageView) card.findViewById(R.id.image)).getDrawable());
            if (names.get(i).equals(planet))
                chosen = card;
        }
        // The selector must offer exactly these two planets, in this order.
        assertEquals("[Earth, Mars]", names.toString());
        chosen.performClick();
        device.waitFor("the game", 20000, () -> Scene.getCurrent() instanceof GameScene && device.top() instanceof AndroidLauncher);
        return (GameScene) Scene.getCurrent();
    }

    /** A finger on the game view's bottom row, at this fraction of its width. */
    private void tap(float across) {
        View view = ((AndroidGraphics) AndroidLauncher.instance.getGraphics()).getView();
        // Four pixels above the bottom edge keeps the touch inside the view on the HUD's button
        // row.
        device.touch(view, view.getWidth() * across, view.getHeight() - 4);
    }

    private void onGame(Runnable action) {
        onGame(device, () -> { action.run(); return null; });
    }

    /** Runs on the game thread (the frame loop) and waits for the result. */
    @SuppressWarnings("unchecked")
    static <T> T onGame(Device device, Supplier<T> action) {
        // Slot 0 holds the action's result and slot 1 anything it threw, so both can cross from
        // the game thread back to the caller.
        Object[] box = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                box[0] = action.get();
            } catch (Throwable t) {
                box[1] = t;
            }
            done.countDown();
        });
        device.waitFor("the game thread", 10000, () -> done.getCount() == 0);
        // A failure on the game thread is raised again on the test thread, with the original as
        // the cause, so the test fails there.
        if (box[1] != null)
            throw new AssertionError((Throwable) box[1]);
        return (T) box[0];
    }

    private List<String> hud(GameScene game) {
        return hud(device, game);
    }

    /** The HUD's shown labels, as a player reads them after the next frame. */
    public static List<String> hud(Device device, GameScene game) {
        // Waiting until the frame count is more than one past the current one guarantees at least
        // one whole frame drawn after any earlier change before the labels are read.
        long frame = device.frameLoop.frames();
        device.waitFor("a frame", 10000, () -> device.frameLoop.frames() > frame + 1);
        return onGame(device, () -> {
            List<String> out = new ArrayList<>();
            // The HUD's Stage is private, so it is read by reflection and its actor tree walked
            // from the root.
            labels(((Stage) field(game.hud, "stage")).getRoot(), out);
            return out;
        });
    }

    private static void labels(Actor actor, List<String> out) {
        // A hidden actor hides its whole subtree, so none of its labels are collected.
        if (!actor.isVisible())
            return;
        if (actor instanceof Label)
            out.add(((Label) actor).getText().toString());
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren())
                labels(child, out);
    }

    private String time(GameScene game) {
        for (String label : hud(game))
            if (label.startsWith("Time: "))
                return label;
        // Every running game shows a "Time: " label, so its absence fails the test.
        throw new AssertionError("no time on the HUD");
    }

    /** The frame of the buttons sheet that the item button shows. */
    static int itemFrame(HudOverlay hud) {
        // Frames in the buttons sheet are 128 px wide, so the icon region's x offset divided by
        // 128 gives the frame index. An offset of 640 gives frame 5, and 384 gives frame 3. Index
        // 2 in the buttons array is the item button.
        return ((Button[]) field(hud, "buttons"))[2].icon.getRegionX() / 128;
    }

    private static Object field(HudOverlay hud, String name) {
        try {
            Field f = HudOverlay.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(hud);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors so callers need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static boolean unlocked(String id) {
        for (com.google.android.gms.games.a.a a : Games.g.a(GameAdapter.playServicesClient, true).a().c())
            if (a.b().equals(id))
                return a.k() == 0;
        return false;
    }

    private void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The timeout allows 5 s beyond the wait itself, so the condition, not the timeout, ends
        // the wait.
        device.waitFor(millis + " ms", millis + 5000, () -> System.currentTimeMillis() >= end);
    }
}
