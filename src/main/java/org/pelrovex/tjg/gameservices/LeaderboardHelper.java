/*
 * Static leaderboard calls through Games.i that run only when GameAdapter.playServicesClient is
 * non-null and its j() returns true. Otherwise the getters return null and submitScore does
 * nothing, so callers must check results for null.
 */
package org.pelrovex.tjg.gameservices;

import com.google.android.gms.common.api.f;
import com.google.android.gms.games.c.j;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Arrays;

import org.pelrovex.tjg.GameAdapter;

public class LeaderboardHelper {

    public static final ArrayList<String> leaderboardIds = new ArrayList<>(Arrays.asList(
            "CgkIjLDtmqMYEAIQJw"
    ));

    public enum Scope {
        PLAYER_CENTERED,
        TOP_PLAYERS
    }

    public static com.google.android.gms.games.c.b getLeaderboards(){
        f client = GameAdapter.playServicesClient;
        if(client != null && client.j()){
            return Games.i.a(client, true).a().c();
        }
        return null;
    }

    public static j.c loadScores(String boardId, int span){
        f client = GameAdapter.playServicesClient;
        // loadScores and loadPlayerCenteredScores pass the same fixed 0, 25 and true after span,
        // differing only in calling Games.i.a or Games.i.b.
        return (client != null && client.j())
                ? Games.i.a(client, boardId, span, 0, 25, true).a()
                : null;
    }

    public static void submitScore(String boardId, long value){
        f client = GameAdapter.playServicesClient;
        if(client != null && client.j())
            Games.i.a(client, boardId, value);
    }

    public static j.c loadPlayerCenteredScores(String boardId, int span){
        f client = GameAdapter.playServicesClient;
        return (client != null && client.j())
                ? Games.i.b(client, boardId, span, 0, 25, true).a() : null;
    }

    public static j.b loadScoreSummary(String boardId, int span){
        f client = GameAdapter.playServicesClient;
        // Passes span and 0 with no further arguments, unlike the two score loaders.
        return (client != null && client.j()) ? Games.i.a(client, boardId, span, 0).a() : null;
    }

}
