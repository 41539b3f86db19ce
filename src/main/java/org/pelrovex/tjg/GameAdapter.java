package org.pelrovex.tjg;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.Games;

import org.pelrovex.tjg.activities.dialogs.InvitationHandler;
import org.pelrovex.tjg.scene.BlankScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.util.AudioManager;

/**
 * Base game loop. Subclasses supply how the post-game and confirmation screens are opened.
 */
public abstract class GameAdapter extends ApplicationAdapter {

    public static f playServicesClient;      //Google play services client
    public static com.android.billingclient.api.b billingClient;

    /**
     * One handler instance is shared across the whole app.
     */
    public static InvitationHandler invitationHandler = new InvitationHandler();

    //Retrieve the player id from the Google play games services
    public static String getPlayerId(){
        // Unlike the gameservices helpers, this makes no null check on playServicesClient.
        return Games.m.b(playServicesClient).c();
    }

    //Opens the post game screen
    public abstract void openPostGame();
    public abstract void openConfirmation();

    //The HUD's back button asks before leaving the game
    public void back() {
        openConfirmation();
    }

    //Stops the running game's music before the caller swaps in a blank scene
    public void shutdown() {
        AudioManager.playMusic(null);
    }

    @Override
    public void create () {
        // The clear colour is opaque black and is set once.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // A BlankScene is always the first scene.
        Scene.setScene(new BlankScene(this));         //Sets the current scene
    }

    @Override
    public void render () {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Other threads swap scenes too (leaveGame); a swap disposes the old scene, so it waits
        // for the frame to end.
        synchronized (Scene.class) {
            Scene current = Scene.getCurrent();           //Retrieves the current scene
            // With no current scene, a frame only clears the screen.
            if(current != null){
                float df = Gdx.graphics.getDeltaTime();
                current.update(df + 1.0);
                current.render(df);
            }
        }
    }

}
