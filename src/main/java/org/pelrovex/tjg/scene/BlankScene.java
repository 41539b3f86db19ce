/*
 * A scene whose teardown, update and render do nothing, so it can be the current scene without
 * side effects.
 */
package org.pelrovex.tjg.scene;

import org.pelrovex.tjg.GameAdapter;

public class BlankScene extends Scene {

    public BlankScene(GameAdapter adapter) {
        super(adapter);
    }

    @Override
    public void invoke() {

    }

    @Override
    public void update(double deltaTimeInSeconds) {

    }

    @Override
    public void render(float deltaTimeInSeconds) {

    }
}
