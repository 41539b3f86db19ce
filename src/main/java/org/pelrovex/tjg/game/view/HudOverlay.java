package org.pelrovex.tjg.game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.powerup.Powerup;
import org.pelrovex.tjg.powerup.TimedPowerup;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;
import org.pelrovex.tjg.util.TimeUtils;

/**
 * Buttons are drawn through the QuadBatch and labels through the Stage. dispose releases the
 * stage, the skin and the button texture.
 */
public class HudOverlay implements Disposable {
	
	private int lastScore;
	
	private final GameScene game;
	
	// Scene2D is used only for the labels, while the buttons are drawn and hit-tested manually.
	private final Stage stage;
	private final Skin skin;
	private final Table table;
	
	private final Button[] buttons;
	private final Texture buttonsTexture;
	private final TextureRegion[] buttonFrames;
	
	private final Label scoreLabel, timeLabel, pausedLabel; // general labels
	private final Label scorePopup, scorePopupAlt; // used to show the points from a collection
	private final Label countdownLabel; // shows the remaining time for a timed powerup
	
	public HudOverlay(GameScene game) {
		this.game = game;
		stage = new Stage(new StretchViewport(Settings.gameWidth, Settings.gameHeight));
		skin = new Skin(Gdx.files.internal("skin/JumpingGames.json"));
		
		table = new Table(skin);
		table.pad(80);
		table.setFillParent(true);
		
		// Button positions. Margins between the screen edge and the controls is 25,
		// and the width of the controls is 128.
		buttons = new Button[3];
		
		// The y coordinate to draw all buttons at.
		int y = (Settings.gameHeight >> 1) - 64 + 25;
		// Button.draw subtracts y from the camera centre, so all three buttons sit 39 units above
		// the bottom of the view.
		buttons[0] = new Button(25, y, new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (game.world.countdown == null) game.getGame().back();
				return true;
			}
		});
		buttons[1] = new Button(Settings.gameWidth / 2 - 64, y, new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only allow the game to be paused if it's not finished
				if (game.world.countdown == null) {
					// Frame 0 is shown while paused and frame 1 while running. The paused label
					// text is reset on every pause.
					game.world.timer.setPaused(!game.world.timer.paused);
					
					if (!game.world.timer.paused) {
						// The game has been resumed
						buttons[1].icon = buttonFrames[1];
						return true;
					}
					
					buttons[1].icon = buttonFrames[0];
					pausedLabel.setText("Game Paused");
				}
				return true;
			}
		});
		buttons[2] = new Button(Settings.gameWidth - 128 - 25, y, new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Actor player = game.world.player;
				// The active check makes a second tap on an item already in use do nothing, so
				// each item schedules at most one countdown timer.
				if (player.attachedItem != null && !player.attachedItem.active) {
					player.attachedItem.active = true;
					player.attachedItem.pending = true;
					
					if (player.attachedItem instanceof TimedPowerup) {
						countdownLabel.setVisible(true);
						final TimedPowerup powerup = (TimedPowerup) player.attachedItem;
						
						// Runs at once and then every 0.25 s. Seconds are truncated, so 2750 ms
						// shows 2. The task cancels itself and hides the label once no time
						// remains.
						Timer.schedule(new Timer.Task() {
							@Override
							public void run() {
								// Update the countdown label with the remaining time, then
								// cancel the timer once it's reached zero
								long remaining = powerup.remainingMillis();
								
								if (remaining > 0) {
									countdownLabel.setText((remaining / 1000) + "");
								} else {
									countdownLabel.setText("");
									countdownLabel.setVisible(false);
									cancel();
								}
							}
						}, 0, 0.25f);
					}
				}
				return true;
			}
		});
		
		// Initialise all textures
		buttonsTexture = TextureCache.load("buttons");
		// Seven 128-pixel frames: 0 and 1 are the pause button states, 2 is the first button, 3 is
		// the empty item slot, and items start at 4.
		buttonFrames = new TextureRegion[7];
		for (int i = 0; i < buttonFrames.length; i++) {
			buttonFrames[i] = new TextureRegion(buttonsTexture, i * 128, 0, 128, 128);
		}
		buttons[0].icon = buttonFrames[2];
		buttons[1].icon = buttonFrames[1];
		buttons[2].icon = buttonFrames[3];
		// Alpha 0xA0 (160 of 255) dims the item button while no item is held.
		buttons[2].tint = new Color(0xFFFFFFA0).toFloatBits();
		
		scoreLabel = new Label("Score: 0", skin);
		timeLabel = new Label("Time: 00:00:00", skin);
		pausedLabel = new Label("Game Paused", skin);
		pausedLabel.setAlignment(Align.center);
		scorePopup = new Label("", skin);
		scorePopup.setVisible(false);
		scorePopupAlt = new Label("", skin);
		scorePopupAlt.setVisible(false);
		countdownLabel = new Label("", skin);
		countdownLabel.setVisible(false);
		stage.addActor(table);
		stage.addActor(scorePopup);
		stage.addActor(scorePopupAlt);
		
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// While connected, every touch is consumed and the buttons are not drawn, so none
				// can be pressed.
				if (GameState.isConnected()) {
					return true;
				}
				
				// Unproject the touch point into the stage's coordinates.
				Vector3 position = stage.getViewport().unproject(new Vector3(screenX, screenY, 0));
				
				for (Button btn : buttons) {
					// Only x is checked per button, and any touch in the bottom 153 units (128 +
					// 25) of the stage counts. The listeners ignore their event and coordinates,
					// so null is passed.
					if (position.x >= btn.x & position.x <= btn.x + 128 & position.y <= 128 + 25) {
						return btn.listener.touchDown(null, screenX, screenY, pointer, button);
					}
				}
				return false;
			}
		});
		buildTable();
	}
	
	private void buildTable() {
		table.clear();
		table.add(timeLabel).align(Align.topLeft).colspan(3).row();
		table.add(scoreLabel).align(Align.topLeft).colspan(3).row();
		table.add(pausedLabel).align(Align.center).colspan(3).expand().row();
		table.add(countdownLabel).padBottom(89f)
			.align(Align.bottomRight).colspan(3).row();
		
		table.left().top();
		table.pack();
	}
	
	/**
	 * Shows a popup containing the specified number, which fades out and moves up once shown.
	 * Two popups are used, meaning up to two can be animating at once.
	 * @param n The number of points from a collection.
	 */
	public void showScorePopup(int n) {
		if (n == 0) return;
		
		// The second popup is used while the first is still animating. If both are busy, the
		// second one is restarted.
		Label popup = scorePopup.isVisible() ? scorePopupAlt : scorePopup;
		popup.setText("+" + n);
		popup.getActions().clear();
		
		float x = scoreLabel.getX() + 107;
		
		// Hiding before the move keeps the popup from flashing at its old spot. It then rises to
		// three quarters of the screen height while fading out over one second.
		popup.addAction(Actions.sequence(
			Actions.visible(false),
			Actions.alpha(1f),
			Actions.moveTo(x, scoreLabel.getY() + 20f, 0),
			Actions.visible(true),
			Actions.parallel(
				Actions.moveTo(x, Settings.gameHeight - (Settings.gameHeight >> 2), 1),
				Actions.fadeOut(1f)
			),
			Actions.visible(false)
		));
	}
	
	public void render(OrthographicCamera camera, QuadBatch batch) {
		// A null camera or batch selects the Stage pass for the labels. Otherwise only the buttons
		// are drawn. Face culling is off during the Stage draw, and blending is left enabled
		// afterwards.
		if (camera == null || batch == null) {
			// Render the actors in the HUD, this dispatches the action for the general
			// and popup labels.
			Gdx.gl.glDisable(GL20.GL_CULL_FACE);
			stage.act();
			stage.draw();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glEnable(GL20.GL_CULL_FACE);
			return;
		}
		
		if (!GameState.isConnected()) {
			for (Button btn : buttons) {
				btn.draw(camera, batch);
			}
		}
	}
	
	/**
	 * Item frames start at 4, so textureIndex 0 maps to frame 4, and 2 is the largest index the
	 * seven frames allow.
	 */
	public void updateButtons(Powerup item) {
		// If no item is supplied, use the empty button texture
		buttons[2].icon = item != null ? buttonFrames[item.textureIndex + 3 + 1] : buttonFrames[3];
		buttons[2].tint = (item != null ? new Color(0xFFFFFFFF) : new Color(0xFFFFFFa0))
			.toFloatBits();
	}
	
	public void updateLabels(WorldScreen world) {
		// lastScore starts at 0, matching the initial "Score: 0" text, so the label text only
		// changes when the score does.
		if (Player.totalScore != lastScore) {
			scoreLabel.setText("Score: " + Player.totalScore);
			lastScore = Player.totalScore;
		}
		
		if (GameState.isConnected() && world.player.dead) {
			timeLabel.setText("Finished in: " + TimeUtils.formatDuration(
				world.player.deathTime - WorldScreen.startTime));
		} else {
			// A startTime of 0 keeps the clock at zero. Otherwise the clock shows the server
			// time elapsed since startTime.
			long time = WorldScreen.startTime != 0 ? SyncedClock.getServerTime()
				- WorldScreen.startTime : 0;
			
			// Prevent the timer from updating while the game is paused
			if (game.world.timer.paused) {
				time = game.world.timer.pauseTime - WorldScreen.startTime;
			}
			timeLabel.setText("Time: " + TimeUtils.formatDuration(time));
		}
		
		pausedLabel.setVisible(game.world.timer.paused);
	}
	
	@Override
	public void dispose() {
		stage.dispose();
		skin.dispose();
		TextureCache.release(buttonsTexture);
	}
}
