/*
 * Keeps one static current scene and switches it through setScene, which hides and then invokes
 * the old scene before the new one is stored and shown. Subclasses supply update and render and
 * may react to visibility changes.
 */
package org.pelrovex.tjg.scene;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.util.Callback;

public abstract class Scene implements Callback {

    private static Scene current;

    protected final GameAdapter game;

    public Scene(GameAdapter game) {
        this.game = game;
    }

    /**
     * Synchronized so two switches cannot interleave; passing null tears down the old scene and
     * leaves no current scene.
     */
    public static synchronized void setScene(Scene scene) {
        if (current != null) {
            current.onVisibilityChanged(Visibility.HIDDEN);
            current.invoke();
        }

        current = scene;

        if (current != null) {
            current.onVisibilityChanged(Visibility.SHOWN);
        }
    }

    public static Scene getCurrent() {
        return current;
    }

    public abstract void update(double deltaTimeInSeconds);
    public abstract void render(float deltaTimeInSeconds);

    protected void onVisibilityChanged(Visibility type) {
    }

    public GameAdapter getGame() {
        return game;
    }

    protected enum Visibility {
        HIDDEN,
        SHOWN
    }
}
