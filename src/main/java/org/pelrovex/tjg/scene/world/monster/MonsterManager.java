/*
 * Owns the monsters in the level: spawn adds a growing batch of VerticalMonsters above the view,
 * update drops dead or passed ones and advances the rest, and render draws the visible ones from a
 * shared sheet. The sheet is loaded at construction and released in invoke.
 */
package org.pelrovex.tjg.scene.world.monster;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.game.view.QuadBatch;
import org.pelrovex.tjg.util.Callback;
import org.pelrovex.tjg.util.LehmerRandom;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.TextureCache;

public class MonsterManager implements Callback {

    public final List<Monster> monsters;
    private final Texture texture;
    private final TextureRegion[][] regions;

    private LehmerRandom random;
    private float spawnCount;

    public MonsterManager() {
        this.monsters = new ArrayList<>();
        this.texture = TextureCache.load("monsters");

        // Four columns 230 wide by two rows 120 high; regions[kind][variant] picks the column by
        // kind and the row by variant.
        this.regions = new TextureRegion[4][2];
        for (int i = 0; i < regions.length; i++) {
            for (int j = 0; j < regions[i].length; j++) {
                regions[i][j] = new TextureRegion(texture, i * 230, j * 120, 230, 120);
            }
        }

        // Batch size for the next spawn, grown by one per call until it reaches 5.
        spawnCount = 1.0f;
    }

    @Override
    public void invoke() {
        TextureCache.release(texture);
    }

    public void spawn(final OrthographicCamera camera) {
        if (random == null) {
            random = new LehmerRandom();
        }

        float minY = camera.position.y - (Settings.gameHeight >> 1);

        // E.g. the first call spawns one monster, the second two, and the fifth and every later
        // call five.
        int loopCount = (int) Math.ceil(spawnCount);
        for (int i = 0; i < loopCount; i++) {
            final float x = random.nextInRange(0, 100) / 100.0f * (Settings.gameWidth - 115);
            // The i-th monster lands in its own 5000-unit band above the view's bottom, so a batch
            // is spread upward.
            final float y = minY + ((i + 1) * 5000) + random.nextInRange(0, 5000);

            monsters.add(new VerticalMonster(x, y, random.nextInRange(0, 3)));
        }

        if (spawnCount < 5.0f) {
            spawnCount += 1.0f;
        }
    }

    public void update(final OrthographicCamera camera, final double delta) {
        for (int i = 0; i < monsters.size(); i++) {
            final Monster monster = monsters.get(i);

            if (monster == null) {
                continue;
            }

            if (monster.dead || monster.position.y < camera.position.y - (Settings.gameHeight >> 1)) {
                // Decrementing after the removal keeps the element that shifts into slot i from
                // being skipped.
                monsters.remove(i--);
                continue;
            }

            monster.update(delta);
        }
    }

    public void render(final OrthographicCamera camera, final QuadBatch batch) {
        for (int i = 0; i < monsters.size(); i++) {
            final Monster monster = monsters.get(i);

            if (monster == null) {
                continue;
            }

            if (camera.frustum.boundsInFrustum(monster.position.x, monster.position.y, 0.0f, 230.0f, 120.0f, 0.0f)) {
                // Mirrored horizontally unless moving left, and drawn upside down while falling.
                batch.draw(regions[monster.kind][monster.variant], monster.position.x, monster.position.y, 230.0f, 120.0f, !monster.movingLeft, monster.falling);
            }
        }
    }

}
