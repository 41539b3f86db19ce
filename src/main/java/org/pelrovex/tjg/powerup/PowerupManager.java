/*
 * Owns the powerups lying in the level: spawn places new ones above the camera view, update drops
 * those that are collected or scrolled below it, and render draws the visible ones from one shared
 * sheet. The sheet is loaded at construction and released in invoke, and the random generator is
 * created on the first spawn call.
 */
package org.pelrovex.tjg.powerup;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.LehmerRandom;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;

public class PowerupManager implements Callback {

    public final List<Powerup> powerups;
    private final Texture texture;
    private final TextureRegion[] regions;

    private LehmerRandom random;

    public PowerupManager() {
        this.powerups = new ArrayList<>();
        this.texture = TextureCache.load("powerups");

        // Three 128x128 cells side by side; i << 7 is i * 128, giving x = 0, 128 and 256, selected
        // by each powerup's textureIndex.
        this.regions = new TextureRegion[3];
        for (int i = 0; i < regions.length; i++) {
            regions[i] = new TextureRegion(texture, i << 7, 0, 128, 128);
        }
    }

    @Override
    public void invoke() {
        TextureCache.release(texture);
    }

    public void spawn(final OrthographicCamera camera) {
        if (random == null) {
            random = new LehmerRandom();
        }

        // Bottom edge of the visible area: the camera centre minus half the game height.
        float minY = camera.position.y - (Settings.gameHeight >> 1);
        // Runs exactly once per call, so each spawn adds one powerup.
        for (int i = 0; i < 1; i++) {
            // A percentage from the generator scaled to the width minus 64, which keeps the left
            // edge at most gameWidth - 64.
            final float x = random.nextInRange(0, 100) / 100.0f * (Settings.gameWidth - 64);
            // At least 5000 units above the view's bottom plus two random offsets; e.g. minY 1000
            // with draws 2000 and 3000 gives y = 11000.
            final float y = minY + ((i + 1) * 5000) + random.nextInRange(0, 5000) + random.nextInRange(0, 5000);
            int powerupType = random.nextInRange(0, 2);

            // type 0 (shield) is not spawned while connected
            if (GameState.isConnected()) {
                while (powerupType == 0) {
                    powerupType = random.nextInRange(0, 2);
                }
            }

            // Type 0 is Shield, 1 DoubleJump and 2 Rocket; any other value adds nothing.
            if (powerupType == 0) {
                powerups.add(new Shield(x, y));
                continue;
            }

            if (powerupType == 1) {
                powerups.add(new DoubleJump(x, y));
                continue;
            }

            if (powerupType == 2) {
                powerups.add(new Rocket(x, y));
                continue;
            }
        }
    }

    public void update(final OrthographicCamera camera, final double delta) {
        for (int i = 0; i < powerups.size(); i++) {
            final Powerup powerup = powerups.get(i);

            if (powerup == null) {
                continue;
            }

            // Removing at i and then decrementing keeps the loop on the element that shifted into
            // slot i, so none is skipped.
            if (powerup.removed || powerup.position.y < camera.position.y - (Settings.gameHeight >> 1)) {
                powerups.remove(i--);
                continue;
            }
        }
    }

    public void render(final OrthographicCamera camera, final QuadBatch batch) {
        for (int i = 0; i < powerups.size(); i++) {
            final Powerup powerup = powerups.get(i);

            if (powerup == null) {
                continue;
            }

            if (camera.frustum.boundsInFrustum(powerup.position.x, powerup.position.y, 0.0f, 128.0f, 128.0f, 0.0f)) {
                batch.draw(regions[powerup.textureIndex], powerup.position.x, powerup.position.y);
            }
        }
    }

}
