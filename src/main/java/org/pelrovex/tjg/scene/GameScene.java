/*
 * Runs a match: the constructor builds the batch, a camera centred on the fixed game area, the
 * world and the HUD, and when connected starts a timer that reports world state and announces this
 * player to peers. Each frame, update advances the world and refreshes HUD labels, then render
 * draws both through one batch. Peer JSON arrives through handleMessage and steers RemotePlayer
 * actors, while broadcast sends JSON out on a fresh thread. The static instance tracks the newest
 * scene, and invoke tears it all down when setScene replaces it.
 */
package org.pelrovex.tjg.scene;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Timer;
import java.util.TimerTask;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.LevelManager;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.RemotePlayer;
import org.pelrovex.tjg.game.view.HudOverlay;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.Settings;

public class GameScene extends Scene {

    public final QuadBatch renderer;
    public final OrthographicCamera camera;
    public final WorldScreen world;
    public final HudOverlay hud;

    private Timer timer;
    private static GameScene instance; // the latest game scene

    public GameScene(GameAdapter game) {
        super(game);
        // Set first, so getInstance returns this scene during construction, before setScene makes
        // it current.
        instance = this;
        Log.d("GameScene", "Started a new game scene");
        renderer = new QuadBatch();

        camera = new OrthographicCamera();
        StretchViewport viewport = new StretchViewport(Settings.gameWidth, Settings.gameHeight);
        camera.setToOrtho(false, viewport.getWorldWidth(), viewport.getWorldHeight());
        // The shift halves each integer size, so for example a 1280 by 720 area centres the camera
        // at 640, 360.
        camera.position.set(Settings.gameWidth >> 1, Settings.gameHeight >> 1, 0f);
        camera.update();

        world = new WorldScreen(this, WorldScreen.planet);
        hud = new HudOverlay(this);

        if(GameState.isConnected()) {
            timer = new Timer();
            // Fires at once, then every 20 ms, about 50 times a second, on the Timer thread rather
            // than the render thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    world.reportGameState();
                }
            }, 0, 20);

            // Peers read this type 0 message in handleMessage and set this player's actor frameY
            // to the skin value, here the current level.
            GameScene.broadcast("{\"game\":{\"name\":\"" + GameAdapter.getPlayerId() + "\",\"type\":\"0\",\"skin\":\"" + LevelManager.currentLevel + "\"}}", true);
        }

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);
        Gdx.gl.glCullFace(GL20.GL_FRONT);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static GameScene getInstance() {
        return instance;
    }

    /**
     * Sends to joined participants on a new thread per call, so the caller never blocks;
     * connection and room are checked on that thread at send time, and nothing goes out when
     * either is missing.
     */
    public static void broadcast(final String message, final boolean reliable) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (GameState.isConnected() && GameState.realTimeRoom != null) {


                    for (Participant ptp : GameState.participants) {
                        String name = ptp.getParticipantId();

                        // Send to every other participant.
                        if (name.equals(GameState.roomId) || ptp.getStatus() != Participant.STATUS_JOINED)
                            continue;

                        if(reliable){
                            Games.RealTimeMultiplayer.sendReliableMessage(GameAdapter.playServicesClient, null, message.getBytes(),
                                    GameState.realTimeRoom.getRoomId(), name);
                        } else {
                            Games.RealTimeMultiplayer.sendUnreliableMessage(GameAdapter.playServicesClient, message.getBytes(), GameState.realTimeRoom.getRoomId(),
                                    name);
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * The switch is posted to the libGDX render thread, where setScene tears down the current
     * scene and shows a new GameScene with its adapter, so getCurrent must not be null by then;
     * the launcher screen is finished at once, before that runs.
     */
    public static void startGame() {
        Log.d("GameScene", "Attempting to start game scene...");
        AudioManager.stopSound();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setScene(new GameScene(getCurrent().getGame()));
            }
        });

        if(AndroidLauncher.activeScreen != null) {
            AndroidLauncher.activeScreen.finish();
        }
    }

    /**
     * Called by setScene when another scene replaces this one; cancelling the timer stops the
     * periodic state reports.
     */
    @Override
    public void invoke() {
        world.invoke();
        renderer.invoke();
        hud.dispose();
        if(timer != null) timer.cancel();

        System.gc();
    }

    @Override
    public void update(double deltaTimeInSeconds) {
        world.update(deltaTimeInSeconds);
        hud.updateLabels(world);
    }

    @Override
    public void render(float deltaTimeInSeconds) {
        // The projection follows the camera each frame, and the world is drawn before the HUD
        // inside one batch so the HUD lies on top.
        renderer.projection.set(camera.combined);
        renderer.begin(); {
            world.render(renderer);
            hud.render(camera, renderer);
        }
        renderer.end();
        hud.render(null, null);
    }

    /**
     * Only objects under a game key with a name are acted on, and just the first RemotePlayer with
     * that name takes the message; types other than 0 and 1 are ignored. The type is read before
     * the name check, so every game message must carry one.
     */
    public void handleMessage(String message) {
        JsonReader reader = new JsonReader();
        JsonValue root = reader.parse(message);

        if(root.has("game")) {
            JsonValue game = root.get("game");

            int type = game.getInt("type");

            if(game.has("name")) {
                String username = game.getString("name");

                for(Actor actor : world.players.actors) {
                    if(actor instanceof RemotePlayer) {
                        if(actor.name.equals(username)) {
                            RemotePlayer player = (RemotePlayer) actor;

                            switch (type) {
                                case 0:
                                    actor.frameY = game.getInt("skin");
                                    break;
                                case 1:
                                    // A finished flag marks the player dead at the sent time
                                    // instead of moving it.
                                    if(game.has("finished")) {
                                        player.dead = game.getBoolean("finished");
                                        player.deathTime = game.getLong("time");
                                    } else {
                                        // Sets up a 50 ms move from the actor's current spot to
                                        // the target; x arrives as a fraction of the game width,
                                        // so 0.5 with a width of 1280 gives 640, while y is used
                                        // as sent. Without a synced clock the start is -1 and the
                                        // end 49.
                                        player.startPos = new Vector2(actor.position.x, actor.position.y);
                                        player.endPos = new Vector2(game.getFloat("x") * Settings.gameWidth, game.getFloat("y"));
                                        player.startTime = SyncedClock.getServerTime();
                                        player.endTime = player.startTime + 50;

                                        player.frameX = game.getInt("frame");
                                        player.facingLeft = game.getBoolean("left");
                                    }

                                    break;
                                default:
                                    break;
                            }

                            break;
                        }
                    }
                }
            }
        }
    }
}
