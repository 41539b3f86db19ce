/*
 * Asks the player to confirm quitting. If the current scene is a GameScene, onCreate pauses its
 * world timer unless it is already paused, then shows a confirmation. The first callback calls
 * leaveGame(). The second resumes the timer only if this activity paused it, then finishes.
 */
package org.pelrovex.tjg.activities;

import android.os.Bundle;
import android.util.Log;

import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;

public class ConfirmationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("ConfirmationActivity",  "Starting activity");

        setContentView(R.layout.activity_confirmation);

        Scene s = Scene.getCurrent();
        // Records whether the timer was already paused, so the second callback does not unpause a
        // game the player had paused.
        boolean paused = false;
        GameScene scene = null;
        if(s != null && s instanceof GameScene){
            scene = (GameScene)s;
            paused = scene.world.timer.paused;
            if (!paused)
                scene.world.timer.setPaused(true);
        }

        final GameScene finalScene = scene;
        final boolean hasPaused = paused;
        Notifier.showConfirmation("Are you sure you want to quit?", new Runnable() {
            @Override
            public void run() {
                if(finalScene != null)
                    finalScene.world.leaveGame();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if(finalScene != null && hasPaused == false){
                    finalScene.world.timer.setPaused(false);
                }
                ConfirmationActivity.this.finish();
            }
        });
    }
}
