/*
 * Thin static wrappers that pass GameAdapter.playServicesClient and an achievement id to Games.g
 * calls, doing nothing or returning null when the client is null. Unlike EventHelper and
 * LeaderboardHelper, they do not also check the client's j().
 */
package org.pelrovex.tjg.gameservices;

import android.util.Log;

import com.google.android.gms.common.api.f;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Arrays;

import org.pelrovex.tjg.GameAdapter;

public class AchievementHelper {

    /**
     * These ten ids are the ones AccomplishmentsUpdater unlocks by score tier and increments from
     * the singleplayer event.
     */
    public static final ArrayList<String> ACHIEVEMENT_IDS = new ArrayList<>(Arrays.asList(
            "CgkIjLDtmqMYEAIQLQ",
            "CgkIjLDtmqMYEAIQLg",
            "CgkIjLDtmqMYEAIQLw",
            "CgkIjLDtmqMYEAIQMA",
            "CgkIjLDtmqMYEAIQMQ",
            "CgkIjLDtmqMYEAIQKA",
            "CgkIjLDtmqMYEAIQKQ",
            "CgkIjLDtmqMYEAIQKg",
            "CgkIjLDtmqMYEAIQKw",
            "CgkIjLDtmqMYEAIQLA"
    ));

    public static com.google.android.gms.games.a.b getAchievements(){
        f client = GameAdapter.playServicesClient;
        if(client != null) {
            com.google.android.gms.games.a.e.a result = Games.g.a(client, true).a();
            if(result.c() != null)
                return result.c();
            else return null;
        } else return null;
    }

    public static void unlockAchievement(String id){
        f client = GameAdapter.playServicesClient;
        if(client != null)
            Games.g.a(client, id);
    }

    public static void incrementAchievement(String id, int value){
        f client = GameAdapter.playServicesClient;
        if(client != null){
            Games.g.a(client, id, value);
            // Logs only after the call was made; a null client skips both without a trace.
            Log.d("Achievements", "Updated achievement value: achievementId=" + id + "    value=" + value);
        }
    }

}
