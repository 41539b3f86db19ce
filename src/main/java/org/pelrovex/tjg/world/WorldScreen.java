package org.pelrovex.tjg.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.scene.BlankScene;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.world.coin.CoinManager;
import org.pelrovex.tjg.powerup.PowerupManager;
import org.pelrovex.tjg.scene.world.monster.MonsterManager;
import org.pelrovex.tjg.platform.PlatformManager;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.player.PlayerManager;
import org.pelrovex.tjg.game.view.Background;
import org.pelrovex.tjg.game.view.Countdown;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.Settings;

/**
 * One play session: owns the managers, moves the camera with the player, runs the start countdown
 * and sends network status messages.
 */
public class WorldScreen implements Callback {
	public enum Planet {
		EARTH("earth", "Earth", R.drawable.icon_earth),
		PLANET("planet", "Mars", R.drawable.icon_planet);

		public final String key;
		public final String displayName;
		public final int iconResId;

		Planet(String key, String displayName, int iconResId) {
			this.key = key;
			this.displayName = displayName;
			this.iconResId = iconResId;
		}
	}

	public final Background backdrop;
	public final Player player;
	public final PlayerManager players;
	public final PlatformManager terrain;
	public final PowerupManager powerups;
	public final CoinManager coins;
	public final MonsterManager monsters;
	public final PlayTimer timer;
	public final GameScene game;

	private final OrthographicCamera camera;

	public Countdown countdown;
	/**
	 * Static so they outlive the screen. The constructor zeroes both, startTime is set when
	 * the countdown ends, and PlayTimer adds paused spans to it.
	 */
	public static long startTime;
	public static long exitTime;

	public static Planet planet = Planet.EARTH;

	/**
	 * Offline, the first terrain section is built here. When connected it is built later, just
	 * before the countdown starts.
	 */
	public WorldScreen(GameScene scene, Planet p) {
		game = scene;
		startTime = 0;
		exitTime = 0;
		camera = scene.camera;

		backdrop = new Background(p);
		terrain = new PlatformManager(p);
		powerups = new PowerupManager();
		coins = new CoinManager();
		monsters = new MonsterManager();
		timer = new PlayTimer();

		// Create the player
		player = new Player(GameAdapter.getPlayerId());
		player.frameY = LevelManager.currentLevel;
		players = new PlayerManager(this, player);

		countdown = new Countdown();

		reportGameStart();
		if (!GameState.isConnected())
			spawnSection();
	}

	/**
	 * Bumps startedCount, which update and render compare with the actor count to tell when every
	 * player has started. The first check only raises lastTime, but offline it is then overwritten
	 * with a fresh server time.
	 */
	private void reportGameStart() {
		GameState.startedCount++;

		long serverTime = SyncedClock.getServerTime();
		if (serverTime > GameState.lastTime)
			GameState.lastTime = serverTime;

		if (GameState.isConnected())
			GameScene.broadcast("{\"general\":{"
					+ "\"name\":" + '"' + GameAdapter.getPlayerId() + '"' + ","
					+ "\"type\":" + '"' + '2' + '"' + ","
					+ "\"time\":" + '"' + serverTime + '"' + "}}", true);

		else
			GameState.lastTime = SyncedClock.getServerTime();

	}

	/**
	 * Powerups follow only a successful terrain generation; coins and monsters exist only offline.
	 */
	private void spawnSection() {
		if (terrain.generate(camera)) {
			powerups.spawn(camera);
			if (!GameState.isConnected()) {
				coins.spawnCoins(camera);
				monsters.spawn(camera);
			}
		}
	}

	@Override
	public void invoke() {
		backdrop.invoke();
		terrain.invoke();
		powerups.invoke();
		coins.invoke();
		monsters.invoke();
		if (countdown != null)
			countdown.invoke();
		players.invoke();
	}

	/**
	 * leaveGame pauses the timer, and a paused timer freezes the world.
	 */
	public void update(double delta) {
		if (timer.paused) {
			return;
		}

		if (countdown != null) {
			// Wait for all players to be ready
			if (GameState.startedCount >= players.actors.size())
				if (countdown.isFinished()) {
					countdown.invoke();
					countdown = null;
					new Thread(new Runnable() {
						@Override
						public void run() {
							AudioManager.playMusic("game_background");
						}
					}).start();
					// From here startTime holds the moment play began.
					startTime = SyncedClock.getServerTime();

				} else if (!countdown.active && countdown.hasExpired()) {
					// Connected games build their first section only once the countdown has
					// expired and before it starts.
					if (GameState.isConnected())
						spawnSection();
					countdown.start();
				}
		}

		else {
			// A positive diff means the player is above the camera centre, and the camera rises to
			// meet him.
			float diff = player.position.y - camera.position.y;

			boolean killAll = true;
			if (diff > 0) {
				camera.translate(0, diff);
				camera.update();
			}

			else {
				// Offline, falling more than half a screen plus 100 below the centre ends the
				// game; with gameHeight 800 that is diff < -500.
				if (!GameState.isConnected()) {
					// Has the player fallen off the screen?
					if (diff < -(Settings.gameHeight >> 1) - 100) {
						leaveGame();
						return;
					}
				}

				// For network play, follow the player down, but not below the starting level
				else if (diff < 0) {
					// The clamp keeps the camera centre at least half a screen high, so the view
					// never shows below y = 0.
					camera.translate(0, diff);
					camera.position.y = Math.max(camera.position.y, (Settings.gameHeight >> 1));
					camera.update();
				}
			}

			// Generate more terrain if necessary
			if (camera.position.y >= terrain.highestY - Settings.gameHeight)
				spawnSection();

			players.update(delta);
			terrain.update(delta);
			powerups.update(camera, delta);

			if (!GameState.isConnected()) {
				coins.updateCoins(camera, delta);
				monsters.update(camera, delta);
			}

			// Connected games end only when no non-null actor is left alive.
			if (GameState.isConnected()) {
				for (Actor e : players.actors)
					if (e != null && !e.dead) {
						killAll = false;
						break;
					}

				if (killAll)
					leaveGame();
			}
		}
	}

	public void render(QuadBatch batch) {
		// Grey tint while the timer is paused, as it is after leaveGame.
		batch.packedColor = (timer.paused ? Color.GRAY : Color.WHITE).toFloatBits();

		backdrop.render(camera, batch);
		terrain.render(camera, batch);

		players.render(camera, batch);
		powerups.render(camera, batch);

		if (!GameState.isConnected()) {
			coins.renderCoins(camera, batch);
			monsters.render(camera, batch);
		}

		if (countdown != null)
			if (GameState.startedCount >= players.actors.size()) {
				countdown.render(camera, batch);
			}
	}

	/**
	 * Nothing is sent during the countdown. x is divided by gameWidth so it is a fraction of the
	 * screen width; y is sent raw.
	 */
	public void reportGameState() {
		if (countdown != null)
			return;

		String message = "{\"game\":{" + "\"name\":" + '"' + GameAdapter.getPlayerId() + '"' + "," + "\"type\":" + '"' + '1' + '"' + ",";

		// Send either the finish time or the player's current position, animation frame and facing
		if (player.dead)
			message += "\"finished\":" + '"' + "true" + '"' + "," + "\"time\":" + '"' + player.deathTime;

		else
			message += "\"x\":" + '"' + (player.position.x / Settings.gameWidth) + '"' + "," + "\"y\":" + '"' + (player.position.y) + '"' + "," + "\"frame\":" + '"' + player.frameX + '"'
					+ ",\"left\":" + '"' + player.facingLeft;

		// Each branch leaves the quote of its last value open; this closes it along with both
		// objects.
		message += '"' + "}}";
		GameScene.broadcast(message, false);
	}

	/**
	 * Stamps the timer and exitTime first, then opens the post-game screen, stops the music and
	 * switches to a blank scene on a separate thread.
	 */
	public void leaveGame() {
		timer.setPaused(true);
		exitTime = SyncedClock.getServerTime();

		new Thread(new Runnable() {
			@Override
			public void run() {
				game.getGame().openPostGame();
				AudioManager.playMusic(null);
				Scene.setScene(new BlankScene(game.getGame()));
			}
		}).start();
	}

}
