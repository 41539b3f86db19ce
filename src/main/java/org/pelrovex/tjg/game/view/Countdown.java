package org.pelrovex.tjg.game.view;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;

public class Countdown implements Callback {
	
	public boolean active; // indicates whether the countdown has started
	private long startTime, endTime;
	
	private final Texture getReadyTexture;
	private final Texture countdownTexture;
	private final TextureRegion[] frames;
	
	private int lastStep;
	
	public Countdown() {
		getReadyTexture = TextureCache.load("get_ready");
		countdownTexture = TextureCache.load("countdown");
		frames = new TextureRegion[3];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new TextureRegion(countdownTexture, i * 512, 0, 512, 512);
		}
		// -1 matches no step, so the first active render plays the bleep and moves endTime a
		// second ahead.
		lastStep = -1;
	}
	
	/**
	 * @return The current step of the countdown, from 0 to 2.
	 */
	private int currentStep() {
		// Ensure the step is no less than 0 in case the countdown hasn't started yet.
		int step = (int) ((SyncedClock.getServerTime() - startTime) / 1000);
		return step < 0 ? 0 : step >= frames.length ? frames.length - 1 : step;
	}
	
	@Override
	public void invoke() {
		TextureCache.release(countdownTexture);
		TextureCache.release(getReadyTexture);
	}
	
	public void render(OrthographicCamera camera, QuadBatch batch) {
		if (!active) {
			batch.draw(getReadyTexture,
				Settings.gameWidth / 2 - getReadyTexture.getWidth() / 2,
				Settings.gameHeight / 2 - getReadyTexture.getHeight() / 2);
			return;
		}
		
		int step = currentStep();
		if (lastStep != step) {
			// A new step has been reached, extend the end time by 1000 milliseconds.
			endTime += 1000;
			lastStep = step;
			AudioManager.playEffect("bleep", 0.6f);
		}
		
		// Frames are used in reverse: step 0 shows frames[2] and step 2 shows frames[0].
		TextureRegion region = frames[frames.length - 1 - step];
		
		// Scale the numeral with the progress of the countdown.
		float progress = (float) (SyncedClock.getServerTime() - startTime)
			/ (endTime - startTime);
		// The divisor is at least 1000 because the first active render extends endTime. Step 0
		// grows from 0 to 1, step 1 from 0.5 to 1, and step 2 from about 0.67 to 1.
		float width = region.getRegionWidth() * progress;
		float height = region.getRegionHeight() * progress;
		
		// Adding (1 - progress) * 256 keeps the scaled 512-wide numeral centred horizontally,
		// while its bottom edge stays fixed.
		batch.draw(region, Settings.gameWidth / 2 - 256 + (1 - progress) * 256,
			Settings.gameHeight / 2 - 256, width, height);
	}
	
	public void start() {
		// The end time starts at the start time and is extended with every step.
		startTime = SyncedClock.getServerTime();
		endTime = startTime;
		active = true;
	}
	
	/**
	 * @return A value indicating whether more than three seconds have passed since the
	 * 	game state's last time.
	 */
	public boolean hasExpired() {
		// Measured from GameState.lastTime rather than startTime, so the result does not depend on
		// start having been called.
		return SyncedClock.getServerTime() > GameState.lastTime + 3000;
	}
	
	/**
	 * @return A value indicating whether the countdown has finished, in which case the game
	 * 	should start.
	 */
	public boolean isFinished() {
		return active && SyncedClock.getServerTime() >= startTime + 3000;
	}
}
