// Stand-in for the Play Games services API (not served by any registry): the leaderboards API.
package com.google.android.gms.games;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.c.e;
import com.google.android.gms.games.c.j;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Leaderboards: holds the game's leaderboards and keeps each player's best score for the run.
 * Time spans and collections all show the same scores.
 */
public final class LeaderboardsApi {

    private final Map<String, String> names = new LinkedHashMap<>();
    /** Board id to (player name to best submission), in submission order. */
    private final Map<String, Map<String, Submission>> boards = new LinkedHashMap<>();
    private boolean localHidden;

    LeaderboardsApi() {
        define("CgkIjLDtmqMYEAIQJw", "High Score");
        define("CgkIjLDtmqMYEAIQGQ", "Multiplayer Games Played");
        define("CgkIjLDtmqMYEAIQGg", "Multiplayer Games Won");
        define("CgkIjLDtmqMYEAIQGA", "Multiplayer Points");
    }

    private void define(String id, String name) {
        names.put(id, name);
        boards.put(id, new LinkedHashMap<String, Submission>());
    }

    /** loadLeaderboardMetadata */
    public synchronized PendingResult<j.a> a(f client, boolean forceReload) {
        List<com.google.android.gms.games.c.a> list = new ArrayList<>();
        for (Map.Entry<String, String> board : names.entrySet()) {
            list.add(new com.google.android.gms.games.c.a(board.getKey(), board.getValue(), StandIn.LEADERBOARD_ICON));
        }
        return new PendingResult<>(new j.a(new com.google.android.gms.games.c.b(list)));
    }

    /** loadTopScores */
    public synchronized PendingResult<j.c> a(f client, String boardId, int span, int collection,
                                             int maxResults, boolean forceReload) {
        // maxResults is not checked here, while the real call takes only 1 to 25. A negative value
        // makes subList throw.
        List<e> ranked = ranked(boardId);
        return new PendingResult<>(new j.c(ranked.subList(0, Math.min(maxResults, ranked.size()))));
    }

    /** loadPlayerCenteredScores: the window around the local player's rank, or the top without one. */
    public synchronized PendingResult<j.c> b(f client, String boardId, int span, int collection,
                                             int maxResults, boolean forceReload) {
        List<e> ranked = ranked(boardId);
        int start = Math.max(0, localIndex(ranked) - maxResults / 2);
        int end = Math.min(ranked.size(), start + maxResults);
        start = Math.max(0, end - maxResults);
        return new PendingResult<>(new j.c(ranked.subList(start, end)));
    }

    /** loadCurrentPlayerLeaderboardScore: null score when the player never submitted one. */
    public synchronized PendingResult<j.b> a(f client, String boardId, int span, int collection) {
        Map<String, Submission> board = boards.get(boardId);
        Submission own = board == null ? null : board.get(PlayersApi.LOCAL.c());
        e score = null;
        if (own != null) {
            long rank = localHidden ? -1 : localIndex(ranked(boardId)) + 1;
            score = new e(rank, own.score, own.player, own.player.icon());
        }
        return new PendingResult<>(new j.b(score));
    }

    /** submitScore: keeps the player's best score. */
    public void a(f client, String boardId, long score) {
        submit(boardId, PlayersApi.LOCAL, score);
    }

    synchronized void submit(String boardId, Player player, long score) {
        Map<String, Submission> board = boards.get(boardId);
        if (board == null) {
            return;
        }
        Submission best = board.get(player.c());
        // A higher score always counts as better in this stub, whereas a real leaderboard can be
        // set up so that lower scores rank higher.
        if (best == null || score > best.score) {
            board.put(player.c(), new Submission(player, score));
        }
    }

    synchronized void setLocalHidden(boolean hidden) {
        localHidden = hidden;
    }

    synchronized void reset() {
        for (Map<String, Submission> board : boards.values()) {
            board.clear();
        }
        localHidden = false;
    }

    /** The visible scores of a board, best first, ranked from 1. */
    private List<e> ranked(String boardId) {
        List<Submission> visible = new ArrayList<>();
        Map<String, Submission> board = boards.get(boardId);
        if (board != null) {
            for (Submission submission : board.values()) {
                if (!(localHidden && submission.player == PlayersApi.LOCAL)) {
                    visible.add(submission);
                }
            }
        }
        Collections.sort(visible, new Comparator<Submission>() {
            @Override
            public int compare(Submission x, Submission y) {
                return Long.compare(y.score, x.score);
            }
        });
        List<e> ranked = new ArrayList<>();
        for (int n = 0; n < visible.size(); n++) {
            Submission s = visible.get(n);
            ranked.add(new e(n + 1, s.score, s.player, s.player.icon()));
        }
        return ranked;
    }

    /** The local player's index in a ranked list, or -1. */
    private static int localIndex(List<e> ranked) {
        for (int n = 0; n < ranked.size(); n++) {
            if (ranked.get(n).j() == PlayersApi.LOCAL) {
                return n;
            }
        }
        return -1;
    }

    private static final class Submission {
        final Player player;
        final long score;

        Submission(Player player, long score) {
            this.player = player;
            this.score = score;
        }
    }
}
