/*
 * The local player. Each update applies gravity and accelerometer tilt, moves and wraps, and
 * bounces on the platform beneath while falling, scoring any new height. It then collects coins
 * offline, picks up powerups, and fights monsters offline. Finally it sets the animation frame
 * from the time since the last landing. Powerups are attached one at a time, with one spare held;
 * equipItem swaps the spare in when the attached one is cleared.
 */
package org.pelrovex.tjg.player;

import com.badlogic.gdx.Gdx;

import java.util.List;

import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.world.coin.Coin;
import org.pelrovex.tjg.powerup.Powerup;
import org.pelrovex.tjg.powerup.Rocket;
import org.pelrovex.tjg.powerup.Shield;
import org.pelrovex.tjg.scene.world.monster.Monster;
import org.pelrovex.tjg.platform.Platform;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.AudioManager;

public class Player extends Avatar {
	/**
	 * Mirrors the latest score in a static so it can be read without this instance.
	 */
	public static int totalScore;
	
	private Powerup heldItem;
	private int lastHeight, facingCounter;
	public float scale = 1f;
	public int score;

	public Player(String name) {
		super(name);
	}
	
	@Override
	public float getGravity() {
		return 0.63f * scale;
	}
	
	@Override
	public float getJumpHeight() {
		// Jump speed grows more slowly than gravity: at scale 2 it is 26 * 1.45 = 37.7, while
		// gravity doubles.
		return 26f * (scale - (scale - 1f) * 0.55f);
	}

	@Override
	public void update(WorldScreen screen, double deltaMs) {
		if (dead) {
			// Reset frame
			frameX = 0;
			return;
		}

		// Gravity
		velocity.y -= getGravity() * deltaMs;
		// A negative accelerometer X reading gives a positive horizontal velocity, which is also
		// scaled by the frame delta.
		velocity.x = (float) (-Gdx.input.getAccelerometerX() * deltaMs * 3.2f);
		
		// Facing is resampled only every 11 updates, so small tilt changes don't flip the sprite
		// every frame.
		if (++facingCounter > 10) {
			facingLeft = velocity.x < 0;
			facingCounter = 0;
		}
		
		// Continuous powerups act on every update, while one-shot ones fire only on landing below.
		if (attachedItem != null && !attachedItem.oneShot && attachedItem.active)
			attachedItem.onCollide(this, screen);
		
		// Update position
		position.x += velocity.x * deltaMs;
		position.y += velocity.y * deltaMs;
		wrapPosition();
		
		// Platforms are checked only while falling or at rest, so the player rises through them
		// without bouncing.
		if (velocity.y <= 0) {
			Platform p = findPlatformBelow(screen);
			if (p != null) {
				// Autoscale player
				if (!GameState.isConnected()) {
					// Offline, scale is 1 + y/9,000,000, capped at 2; at y 15,000 it is about
					// 1.0017.
					scale = Math.min((p.position.y / 9_000_000) + 1f, 2f);
				}
				
				p.onCollide(this, screen);
				// Backdating by 160 ms starts the landing animation at frame 2 (160/80).
				lastJumpTime = SyncedClock.getServerTime() - 160;
				
				if (attachedItem != null && attachedItem.oneShot && attachedItem.active)
					attachedItem.onPlayerUpdate(this, screen);
				
				// Only a new record height scores, at 4.25 points per unit: climbing 100 units
				// adds 425.
				if (p.position.y >= lastHeight) {
					addScore(screen, ((int) p.position.y - lastHeight) * 4.25f);
					lastHeight = (int) p.position.y;
				}

				AudioManager.playEffect("jump", 0.1f);
			}
		}
		
		if (!GameState.isConnected()) {	
			// Collect item, if any
			List<Coin> coins = screen.coins.coins;
			for (int i = 0; i < coins.size(); ++i) {
				final Coin coin = coins.get(i);
				if (coin != null && !coin.removed && overlaps(coin.position.x, coin.position.y, 62, 62)) {
					addScore(screen, coin.type.points);
					coin.removed = true;
					coin.applyTo(this);
					AudioManager.playEffect("coin", 0.8f);
					// At most one coin is collected per update.
					break;
				}
			}
		}
		
		// Pickups are tried only when nothing is attached or the attached item is active; an
		// inactive attached item blocks them.
		if (attachedItem == null || attachedItem.active) {
			List<Powerup> powerups = screen.powerups.powerups;
			for (int i = 0; i < powerups.size(); ++i) {
				Powerup p = powerups.get(i);
				if (p != null && !p.removed && overlaps(p.position.x, p.position.y, 64, 64)) {
					// Given the outer test, this holds only when nothing is attached. Otherwise
					// the powerup becomes the spare, unless a spare is already held.
					if (attachedItem == null || !attachedItem.active) {
						equipItem(screen, p);
					} else {
						if (heldItem == null) {
							heldItem = p;
							heldItem.removed = true;
						}
					}
					break;
				}
			}
		}
		
		if (!GameState.isConnected()) {
			// Hit monster: knock it down from above or with protection, else die
			List<Monster> monsters = screen.monsters.monsters;
			for (int i = 0; i < monsters.size(); ++i) {
				Monster m = monsters.get(i);
				if (m != null && !m.falling && overlaps(m.position.x, m.position.y, 115, 60)) {
					// Being above the monster, or holding an active Shield or Rocket, knocks it
					// down. Otherwise the game ends through leaveGame.
					if (position.y > m.position.y || (attachedItem != null && attachedItem.active &&
					       (attachedItem instanceof Shield || attachedItem instanceof Rocket))) {
						m.falling = true;
						m.onCollide(this, screen);
					} else {
						screen.leaveGame();
					}
				}
			}
		}
		
		// Update frame
		long currTime = SyncedClock.getServerTime();
		long frameTime = (currTime - lastJumpTime) / 80;
		// Counts 80 ms steps since lastJumpTime for frames 0 to 3, then rests on 0; negative
		// counts clamp to 0.
		frameX = frameTime < 4 ? (int) Math.max(frameTime, 0) : 0;
	}
	
	public void addScore(WorldScreen screen, float v) {
		score += v;
		totalScore = score;
		screen.game.hud.showScorePopup((int)v);
	}
	
	public void equipItem(WorldScreen screen, Powerup p) {
		if (attachedItem != null) {
			attachedItem.dispose();
		}
		if (p != null) {
			p.removed = true;
			p.onTouch(this);
		}
		
		screen.game.hud.updateButtons(p);
		attachedItem = p;
		
		// Clearing the attached item promotes the held spare by equipping it recursively, then
		// empties the spare slot.
		if (attachedItem == null && heldItem != null) {
			equipItem(screen, heldItem);
			heldItem = null;
		}
	}
}
