/*
 * Parses each realtime message as a JSON object and dispatches every top-level key: "game" goes to
 * the current GameScene, "general" updates the shared GameState start counters, and "lobby" goes
 * to the matchmaking screen. Unknown keys are ignored, and a JSONException is printed and ends
 * handling of the rest of that message.
 */
package org.pelrovex.tjg.scene.world.realtime;

import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.c;

import java.util.Iterator;

import org.pelrovex.tjg.activities.MatchmakingActivity;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.world.GameState;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeMessageListener implements c {

    /**
     * Only type 2 is acted on; other types are ignored. startedCount rises before time is read, so
     * a message lacking a time still counts the player.
     */
    private void handleGeneralMessage(final JSONObject json) throws JSONException {
        switch (json.getInt("type")) {
            case 2:
                // Type 2 counts a player who has started. lastTime keeps the largest time seen, so
                // an out-of-order message never moves it back.
                GameState.startedCount++;

                final long time = json.getLong("time");
                if (time > GameState.lastTime) {
                    GameState.lastTime = time;
                }
                break;
        }
    }

    @Override
    public void a(final b realTimeMessage) {
        final String messageString = new String(realTimeMessage.a());

        try {
            final JSONObject json = new JSONObject(messageString);
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // Each value is cast to a JSON object, and keys handled before a JSONException
                // keep their effects.
                final JSONObject obj = (JSONObject) json.get(key);
                if (obj == null) {
                    continue;
                }

                switch (key) {
                    case "game":
                        final Scene scene = Scene.getCurrent();
                        if (scene != null && scene instanceof GameScene) {
                            ((GameScene) scene).handleMessage(messageString);
                        }

                        break;
                    case "general":
                        handleGeneralMessage(obj);
                        break;
                    case "lobby":
                        // Lobby data is dropped when no matchmaking screen instance exists.
                        if (MatchmakingActivity.instance != null) {
                            MatchmakingActivity.instance.loadPlayerStats(obj);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
