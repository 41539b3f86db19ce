/*
 * Exercises the rules of play on a real game scene built on the game thread but moved only by the
 * test. Most tests clear the generated platforms, items and monsters and add their own at known
 * places. The test then sets the player's place and vertical speed and runs single updates with a
 * delta of 1, reading speed, score and item state after each. The asserted numbers come from one
 * set of constants: gravity takes 0.63 a frame, a landing bounces to 26, and a new best height
 * scores 4.25 for each unit it rises. Later tests drive terrain generation, the item button
 * through real touch input, and the countdown against the wall clock.
 */
package org.pelrovex.tjg;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;
import org.pelrovex.tjg.activities.PostGameActivity;
import org.pelrovex.tjg.powerup.DoubleJump;
import org.pelrovex.tjg.powerup.Rocket;
import org.pelrovex.tjg.powerup.Shield;
import org.pelrovex.tjg.game.view.Countdown;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.platform.FallingPlatform;
import org.pelrovex.tjg.platform.FixedPlatform;
import org.pelrovex.tjg.platform.Platform;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.scene.world.monster.VerticalMonster;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.world.coin.Coin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of play, on a game world built by the game thread but moved by the test, frame by frame. */
public class GameWorldRulesTest extends AppTest {

    /**
     * These point at the live scene's own world and player, so the test's changes act on the
     * running game objects.
     */
    private GameScene scene;
    private WorldScreen world;
    private Player player;

    @Test
    public void platformsCatchTheFallingPlayerAndBounceHimAndOnlyNewHeightsScore() {
        newWorld();
        FallingPlatform falling = new FallingPlatform(0, 1400, 278, 60);
        world.terrain.platforms.addAll(Arrays.asList(new FixedPlatform(0, 1000, 278, 60), falling));

        // Rising at 5 through the platform, he gets no bounce, only one frame of gravity.
        frame(0, 1030, 5);
        assertEquals("rising, he passes through", 5 - 0.63f, player.velocity.y, 1e-4f);
        // Falling at 5 from the same place, he lands on the platform at y 1000 and is thrown up to
        // 26; the first landing scores 1000 × 4.25 = 4250.
        frame(0, 1030, -5);
        assertEquals("falling, he bounces", 26f, player.velocity.y, 0.01f);
        assertEquals(1000 * 4.25f, player.score, 0f);
        frame(0, 1030, -5);
        assertEquals("the same height scores nothing", 4250, player.score);
        // Moved to x 300 he is no longer caught, though the height is the same.
        frame(300, 1030, -5);
        assertTrue("beside the platform he falls on", player.velocity.y < 0);

        frame(0, 1430, -5);
        assertEquals(26f, player.velocity.y, 0.01f);
        // Only the 400 units above the previous best score: 4250 + 400 × 4.25 = 5950.
        assertEquals(4250 + 400 * 4.25f, player.score, 0f);
        // Forty terrain updates at delta 1 let the falling platform he landed on drop more than
        // 100 units and be removed, leaving only the fixed one.
        for (int i = 0; i < 40; i++)
            world.terrain.update(1);
        assertTrue("the falling platform drops", falling.position.y < 1300);
        assertFalse("and is gone", world.terrain.platforms.contains(falling));
        assertEquals(1, world.terrain.platforms.size());
    }

    @Test
    public void coinsBoostAndScoreAndMonstersFallFromAboveButKillFromBelow() {
        newWorld();
        Coin coin = new Coin(566, 2115, Coin.CoinType.SILVER);
        world.coins.coins.add(coin);
        // The silver coin beside him is collected in this frame, for 10000 points and a speed set
        // to 40.
        frame(500, 2000, 0);
        assertEquals(10000, player.score);
        assertEquals("boost", 40f, player.velocity.y, 0f);
        // The coin update then removes the collected coin.
        world.coins.updateCoins(scene.camera, 1);
        assertTrue(world.coins.coins.isEmpty());
        world.coins.coins.add(new Coin(566, 2115, Coin.CoinType.SILVER));
        // Rising at 50, above the boost of 40, he keeps 50 less one frame of gravity, and the coin
        // still scores.
        frame(500, 2000, 50);
        assertEquals(20000, player.score);
        assertEquals("faster than the boost, he keeps his speed", 50 - 0.63f, player.velocity.y, 1e-4f);

        // A kind 0 monster 60 below him: he lands on it from above, knocks it down for 55000 and
        // bounces to 26 × 1.25 = 32.5.
        VerticalMonster under = monster(-60, 0);
        frame(500, 2000, 0);
        assertTrue("knocked down from above", under.falling);
        assertEquals(20000 + 55000, player.score);
        assertEquals(26f * 1.25f, player.velocity.y, 1e-4f);
        float y = under.position.y;
        // A knocked-down monster falls 10 per update at delta 1.
        world.monsters.update(scene.camera, 1);
        assertEquals(y - 10, under.position.y, 0f);

        // With an active shield, a kind 1 monster 100 above is knocked down too, for 60000 (75000
        // + 60000 = 135000), and the run goes on.
        Shield shield = new Shield(0, 0);
        player.equipItem(world, shield);
        shield.active = true;
        VerticalMonster over = monster(100, 1);
        frame(500, 2000, 0);
        assertTrue("the shield knocks it down from below", over.falling);
        assertEquals(75000 + 60000, player.score);
        assertFalse(world.timer.paused);

        // With no item, touching a kind 2 monster from below ends the run: the timer pauses and
        // the post-game screen opens.
        player.equipItem(world, null);
        monster(100, 2);
        frame(500, 2000, 0);
        assertTrue("the run is over", world.timer.paused);
        waitForScreen(PostGameActivity.class);
    }

    @Test
    public void powerupsAreEquippedUsedWithTheItemButtonAndRunOut() {
        newWorld();
        Rocket rocket = new Rocket(0, 2000);
        DoubleJump doubleJump = new DoubleJump(0, 2000);
        world.powerups.powerups.add(rocket);
        // Passing over the rocket attaches it and takes it off the field; the item button shows
        // frame 6.
        frame(0, 2000, 0);
        assertSame(rocket, player.attachedItem);
        assertTrue(rocket.removed);
        assertEquals("rocket on the item button", 6, SinglePlayerGameTest.itemFrame(scene.hud));
        world.powerups.powerups.add(doubleJump);
        frame(0, 2000, 0);
        assertFalse("an unused item keeps others in the field", doubleJump.removed);

        // Once the rocket is in use, the double jump can be taken as a reserve, while the rocket
        // holds his speed at 30.
        tapItemButton();
        assertTrue(rocket.active);
        frame(0, 2000, 0);
        assertEquals("the rocket lifts him", 30f, player.velocity.y, 0f);
        assertTrue("taken in reserve", doubleJump.removed);
        // Waits in real time for the rocket's duration; one more frame ends it and moves the
        // reserve onto the button, frame 4.
        device.waitFor("the rocket's time", 10000, () -> rocket.remainingMillis() <= 0);
        frame(0, 2000, 0);
        assertFalse(rocket.active);
        assertSame("the reserve comes next", doubleJump, player.attachedItem);
        assertEquals(4, SinglePlayerGameTest.itemFrame(scene.hud));

        // An active double jump doubles the landing bounce, 26 × 2 = 52, and is then used up,
        // leaving the empty frame 3.
        tapItemButton();
        world.terrain.platforms.add(new FixedPlatform(0, 1000, 278, 60));
        frame(0, 1030, -5);
        assertEquals("double jump on landing", 52f, player.velocity.y, 0.02f);
        assertNull(player.attachedItem);
        assertEquals("empty item button", 3, SinglePlayerGameTest.itemFrame(scene.hud));
    }

    @Test
    public void terrainIsGeneratedAheadOfTheRisingCameraInSparserBatches() {
        // Uses the world as generated: the ground plus 60 platforms 520/3 apart from 350, so the
        // 60th stands at 350 + 520/3 × 60 = 10750.
        newScene();
        List<Platform> platforms = world.terrain.platforms;
        assertEquals("the ground and 60 platforms", 61, platforms.size());
        for (int i = 1; i <= 60; i++) {
            assertEquals(350 + 520f / 3 * i, platforms.get(i).position.y, 0.01f);
            assertTrue(platforms.get(i).position.x >= 0 && platforms.get(i).position.x <= 1080 - 256);
        }
        assertEquals(1, world.powerups.powerups.size());
        assertEquals(3, world.coins.coins.size());
        assertEquals(1, world.monsters.monsters.size());
        clearItems();

        // Clearing the countdown lets update move the world; with the player at 9000, the camera
        // follows him up.
        world.countdown = null;
        player.position.set(0, 9000);
        world.update(1);
        assertEquals("the camera rises to him", 9000, scene.camera.position.y, 0f);
        for (Platform p : platforms)
            assertTrue("those below the view are dropped", p.position.y >= 9000 - 960);
        // The next batch of 40 continues from 10750 at 260 apart and ends at 10750 + 260 × 40 =
        // 21150; it also adds a second monster.
        for (int i = 1; i <= 40; i++)
            assertEquals(10750 + 260 * i, platforms.get(platforms.size() - 41 + i).position.y, 0.01f);
        assertEquals(1, world.powerups.powerups.size());
        assertEquals(3, world.coins.coins.size());
        assertEquals(2, world.monsters.monsters.size());

        // Standing exactly 1920 below the top platform brings the last batch: 20 platforms 520
        // apart from 21150.
        player.position.set(0, 21150 - 1920);
        world.update(1);
        for (int i = 1; i <= 20; i++)
            assertEquals(21150 + 520 * i, platforms.get(platforms.size() - 21 + i).position.y, 0.01f);
    }

    @Test
    public void theCountdownShowsGetReadyThenThreeTwoOneWithABleepEachThenPlayBegins() {
        newWorld();
        // Swaps in a proxy over the real audio that records the file name of each music load and
        // forwards every call, rethrowing the cause of a failed call so the caller sees the
        // original exception.
        List<String> sounds = new CopyOnWriteArrayList<>();
        Audio audio = Gdx.audio;
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class }, (proxy, method, args) -> {
            if (method.getName().equals("newMusic"))
                sounds.add(((FileHandle) args[0]).nameWithoutExtension());
            try {
                return method.invoke(audio, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        Countdown countdown = world.countdown;
        List<String> shown = new ArrayList<>();
        List<Long> since = new ArrayList<>();
        // A batch that draws nothing but names what the countdown draws: a whole texture is the
        // get-ready banner, and a region is a digit read from its x as x / 512 + 1.
        QuadBatch screen = SinglePlayerGameTest.onGame(device, () -> new QuadBatch() {
            @Override
            public void draw(Texture texture, float x, float y) {
                show("get ready");
            }

            @Override
            public void draw(TextureRegion region, float x, float y, float width, float height) {
                show(String.valueOf(region.getRegionX() / 512 + 1));
            }

            // Records a name only when it differs from the last one, with its time since
            // GameState.lastTime, so each step appears once however many frames it lasts.
            private void show(String what) {
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(what)) {
                    shown.add(what);
                    since.add(System.currentTimeMillis() - GameState.lastTime);
                }
            }
        });
        // Renders and updates on the test thread until the world drops its countdown.
        device.waitFor("play", 20000, () -> {
            countdown.render(scene.camera, screen);
            world.update(1);
            return world.countdown == null;
        });
        long began = WorldScreen.startTime - GameState.lastTime;
        assertEquals("[get ready, 3, 2, 1]", shown.toString());
        // Only lower bounds are checked, since frames run on real time: 3, 2 and 1 come at 3, 4
        // and 5 s, and play starts at 6 s.
        assertTrue("3 s of get ready, then a second a step: " + since + ", play at " + began,
                since.get(1) >= 3000 && since.get(2) >= 4000 && since.get(3) >= 5000 && began >= 6000);
        // The music load may come after play starts, so it is awaited; three bleeps come first,
        // one per digit.
        device.waitFor("the music", 5000, () -> sounds.contains("game_background"));
        assertEquals("[bleep, bleep, bleep, game_background]", sounds.toString());
        float y = player.position.y;
        world.update(1);
        assertTrue("he falls", player.position.y < y);
    }

    /** Signed in, Home closed so that the launcher's game view runs, and a game built on its thread but not shown. */
    private void newScene() {
        home().finish();
        device.settle();
        scene = SinglePlayerGameTest.onGame(device, () -> new GameScene(Scene.getCurrent().getGame()));
        world = scene.world;
        player = world.player;
    }

    private void newWorld() {
        newScene();
        world.terrain.platforms.clear();
        clearItems();
    }

    private void clearItems() {
        world.powerups.powerups.clear();
        world.coins.coins.clear();
        world.monsters.monsters.clear();
    }

    /** One frame of the player's, from this place and vertical speed. */
    private void frame(float x, float y, float speed) {
        player.position.set(x, y);
        player.velocity.set(0, speed);
        player.update(world, 1);
    }

    /** A monster at the player's side, this far above his place in the coin and monster test. */
    private VerticalMonster monster(float above, int kind) {
        // x 513 puts the monster beside the player at x 500.
        VerticalMonster m = new VerticalMonster(513, 2000 + above, kind);
        world.monsters.monsters.add(m);
        return m;
    }

    private void tapItemButton() {
        // Touches at 92% of the width and 4 pixels above the bottom edge, where the item button
        // is; input y counts down from the top.
        Gdx.input.getInputProcessor().touchDown((int) (Gdx.graphics.getWidth() * 0.92f), Gdx.graphics.getHeight() - 4, 0, 0);
    }
}
