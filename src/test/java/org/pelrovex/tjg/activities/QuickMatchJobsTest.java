/*
 * Drives quick matches end to end against the StandIn game services. Most tests start at home and
 * open the matchmaking screen through quickMatch, then feed opponents' JSON in through send, with
 * the text built by lobby, game and general. Outgoing traffic is checked through recipients, and
 * accomplishments through best and count. The tests share static state such as GameState and
 * Scene.getCurrent(), so they wait with device.waitFor before reading values that another thread
 * sets.
 */
package org.pelrovex.tjg.activities;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.StandIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.c.e;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.b;

import org.junit.Test;
import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.AppTest;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.SinglePlayerGameTest;
import org.pelrovex.tjg.gameservices.AccomplishmentsUpdater;
import org.pelrovex.tjg.gameservices.EventHelper;
import org.pelrovex.tjg.gameservices.LeaderboardHelper;
import org.pelrovex.tjg.platform.KillPlatform;
import org.pelrovex.tjg.player.Actor;
import org.pelrovex.tjg.player.RemotePlayer;
import org.pelrovex.tjg.scene.BlankScene;
import org.pelrovex.tjg.scene.GameScene;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.scene.world.realtime.RealtimeMessageListener;
import org.pelrovex.tjg.time.SyncedClock;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: quick match through the lobby, the connected game and post-game; realtime messages. */
@Config(qualifiers = "w400dp-h1000dp")
public class QuickMatchJobsTest extends AppTest {

    /**
     * Event and leaderboard ids given to EventHelper, LeaderboardHelper, best and count; they are
     * used as opaque keys.
     */
    private static final String PLAYED = "CgkIjLDtmqMYEAIQHg";
    private static final String WON = "CgkIjLDtmqMYEAIQHw";
    private static final String POINTS_BOARD = "CgkIjLDtmqMYEAIQGA";
    private static final String PLAYED_BOARD = "CgkIjLDtmqMYEAIQGQ";
    private static final String WON_BOARD = "CgkIjLDtmqMYEAIQGg";

    /**
     * Goes from home to play, then quick match, then the opponent-count button, and returns the
     * matchmaking activity once it is on top so tests can call it directly.
     */
    private MatchmakingActivity quickMatch(int opponentsButton) {
        device.click(R.id.play);
        device.click(R.id.quickmatch_button);
        device.click(opponentsButton);
        return waitForScreen(MatchmakingActivity.class);
    }

    /**
     * Delivers json to the local player as if the participant named from had sent it; the tests
     * pass display names such as "Opponent 2".
     */
    private static void send(String from, String json) {
        StandIn.deliverMessage(from, json);
    }

    /**
     * stats goes in raw after displayName, so it must be empty or start with a comma, as in
     * ",\"gamesPlayed\":7".
     */
    private static String lobby(String name, String stats) {
        return "{\"lobby\":{\"displayName\":\"" + name + "\"" + stats + "}}";
    }

    /**
     * fields goes in raw after the fixed type "1", so it must be one or more JSON members with no
     * leading comma.
     */
    private static String game(String name, String fields) {
        return "{\"game\":{\"name\":\"" + name + "\",\"type\":\"1\"," + fields + "}}";
    }

    /**
     * type and time are sent as JSON strings; in the listener test, type 2 counts as a start and
     * type 3 does not.
     */
    private static String general(String name, int type, long time) {
        return "{\"general\":{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"time\":\"" + time + "\"}}";
    }

    /**
     * Gathers the recipient ids of every sent message whose text starts with prefix, sorted and
     * without repeats, so a broadcast can be compared with a set of ids whatever its order or
     * duplicates.
     */
    private static Set<String> recipients(String prefix) {
        Set<String> ids = new TreeSet<>();
        for (StandIn.SentMessage m : StandIn.sentMessages())
            if (m.text().startsWith(prefix))
                ids.add(m.recipientId);
        return ids;
    }

    /**
     * Returns -1 when the summary has no own entry, so a board that was never posted can be
     * asserted as -1.
     */
    private static long best(String board) {
        e own = LeaderboardHelper.loadScoreSummary(board, 2).c();
        return own == null ? -1 : own.e();
    }

    /**
     * Returns a value from the first loaded entry for this event id; the tests compare it with
     * totals built up through EventHelper.incrementEvent.
     */
    private static long count(String event) {
        return Games.h.a(GameAdapter.playServicesClient, true, event).a().c().get(0).g();
    }

    @Test
    public void quickMatchWithThreeOpponentsRunsFromLobbyToPostGame() {
        home();
        // Seeds 4 played and 1 won, so the local lobby row reads 4, 1 and 3, the third being
        // played minus won, as with 7, 2 and 5 for Opponent 2.
        EventHelper.incrementEvent(PLAYED, 4);
        EventHelper.incrementEvent(WON, 1);
        quickMatch(R.id.three_opponents);
        send("Opponent 2", lobby("Opponent 2", ",\"gamesPlayed\":7,\"gamesWon\":2"));
        waitForText("Starting in:");
        waitForText("Local Player\n  4\n  1\n  3\n");
        waitForText("Opponent 2\n  7\n  2\n  5\n");
        // Opponent 3 sent no lobby message, so its row shows zeros.
        assertTrue(device.screen(), device.screen().contains("Opponent 3\n  0\n  0\n  0\n"));
        // Ids of the three opponents only; every broadcast below must reach exactly these and not
        // the local player.
        Set<String> others = new TreeSet<>(Arrays.asList("p_2", "p_3", "p_4"));
        device.waitFor("the lobby broadcast", 5000, () -> recipients("{\"lobby\":{\"displayName\":\"Local Player\"").equals(others));

        device.waitFor("the connected game", 30000, () -> Scene.getCurrent() instanceof GameScene);
        GameScene scene = (GameScene) Scene.getCurrent();
        List<Actor> actors = scene.world.players.actors;
        // The local player plus three remote actors; from index 1 on they are taken as remote
        // players.
        assertEquals(4, actors.size());
        device.waitFor("the start broadcast", 5000, () -> recipients("{\"general\":{\"name\":\"Local Player\",\"type\":\"2\"").equals(others));
        // Each opponent reports a type 2 start before the test waits for the countdown to clear.
        for (int n = 1; n <= 3; n++)
            send("Opponent " + n, general("Opponent " + n, 2, 1));
        device.waitFor("the countdown", 20000, () -> scene.world.countdown == null);
        device.waitFor("state messages", 5000, () -> recipients("{\"game\":{\"name\":\"Local Player\",\"type\":\"1\",\"x\"").equals(others));

        RemotePlayer first = (RemotePlayer) actors.get(1);
        // x is a fraction of the width, so 0.25 becomes 0.25 * Settings.gameWidth, while y of 900
        // is kept as is.
        send("Opponent 1", game("Opponent 1", "\"x\":\"0.25\",\"y\":\"900\",\"frame\":\"2\",\"left\":\"true\""));
        device.waitFor("the remote move", 5000, () -> first.endPos != null);
        assertEquals(0.25f * Settings.gameWidth, first.endPos.x, 0.01f);
        assertEquals(900f, first.endPos.y, 0.01f);
        assertTrue(first.facingLeft);

        // Lets more than two seconds of synced time pass before the local player dies.
        device.waitFor("two seconds of play", 10000, () -> SyncedClock.getServerTime() - WorldScreen.startTime > 2000);
        // Runs on the libGDX render thread through postRunnable; the local player hits the first
        // KillPlatform found.
        Gdx.app.postRunnable(() -> scene.world.terrain.platforms.stream().filter(p -> p instanceof KillPlatform)
                .findFirst().get().onCollide(scene.world.player, scene.world));
        device.waitFor("the finish time", 5000, () -> SinglePlayerGameTest.hud(device, scene).stream()
                .anyMatch(l -> l.matches("Finished in: 00:00:\\d\\d")));
        // The local finish alone does not open post-game while opponents are still playing.
        assertFalse(device.top() instanceof PostGameActivity);
        for (int n = 1; n <= 3; n++)
            send("Opponent " + n, game("Opponent " + n, "\"finished\":\"true\",\"time\":\"5\""));
        // The finish messages mark every remote actor dead, and only then does post-game open.
        device.waitFor("remote finishes", 5000, () -> actors.stream().skip(1).allMatch(a -> a.dead));
        waitForScreen(PostGameActivity.class);
        waitForText("Your Score:");
        // Played rises from 4 to 5 and won stays 1, so the points are 5 * 5 + 1 * 5 = 30, the same
        // formula the points test checks.
        device.waitFor("the multiplayer accomplishments", 10000, () -> best(POINTS_BOARD) == 30);
        assertEquals(5, best(PLAYED_BOARD));
        assertEquals(5, count(PLAYED));
        device.click(R.id.home_button);
        waitForScreen(HomeActivity.class);
    }

    @Test
    public void leaveAndBackLeaveTheWaitingLobbyAndADisconnectDisbandsIt() {
        StandIn.holdRooms(true);
        home();
        quickMatch(R.id.one_opponent);
        waitForText("Opponent 1");
        // Back and the leave button both leave the lobby with the same message, and the room is
        // cleared.
        device.back();
        waitForScreen(HomeActivity.class);
        waitForText("You left the lobby.");
        assertNull(GameState.realTimeRoom);

        quickMatch(R.id.two_opponents);
        waitForText("Opponent 2");
        device.click(R.id.leave_button);
        waitForScreen(HomeActivity.class);
        waitForText("You left the lobby.");

        quickMatch(R.id.three_opponents);
        waitForText("Opponent 3");
        // One opponent disconnecting disbands the lobby.
        StandIn.disconnectOpponent("Opponent 2");
        waitForScreen(HomeActivity.class);
        waitForText("The room was disband due to players leaving.");
    }

    @Test
    public void leavingTheRoomAfterTheMatchStartedShutsTheGameDown() {
        home();
        MatchmakingActivity matchmaking = quickMatch(R.id.one_opponent);
        device.waitFor("the connected game", 30000, () -> Scene.getCurrent() instanceof GameScene);
        // Calls the activity's d with the current room after the game has started; the scene then
        // goes blank and the room is cleared.
        matchmaking.d(GameState.realTimeRoom);
        device.waitFor("the blank scene", 10000, () -> Scene.getCurrent() instanceof BlankScene);
        device.settle();
        assertTrue(device.screen(), device.top() instanceof AndroidLauncher);
        assertNull(GameState.realTimeRoom);
    }

    @Test
    public void lobbyKeepsWholeStatsPadsEmptySlotsAndCountsConnectedPlayers() {
        StandIn.holdRooms(true);
        home();
        MatchmakingActivity lobby = quickMatch(R.id.three_opponents);
        waitForText("Opponent 3");
        send("Opponent 1", lobby("Opponent 1", ",\"gamesPlayed\":5,\"gamesWon\":3"));
        // gamesWon is missing here, and the row shows all zeros rather than 9 played.
        send("Opponent 2", lobby("Opponent 2", ",\"gamesPlayed\":9"));
        waitForText("Opponent 1\n  5\n  3\n  2\n");
        assertTrue(device.screen(), device.screen().contains("Opponent 2\n  0\n  0\n  0\n"));

        // Swaps GameState.realTimeRoom for a new object built from the same room id and only the
        // first two participants, then updateRoom rebuilds lobbyPlayers.
        ArrayList<Participant> all = GameState.realTimeRoom.i();
        GameState.realTimeRoom = new com.google.android.gms.games.multiplayer.realtime.e(
                GameState.realTimeRoom.getRoomId(), all.subList(0, 2));
        lobby.updateRoom();
        // lobbyPlayers keeps four slots; slots with no participant hold a null player.
        assertEquals(4, GameState.lobbyPlayers.size());
        assertEquals("Opponent 1", GameState.lobbyPlayers.get(1).player.f());
        assertNull(GameState.lobbyPlayers.get(2).player);
        assertNull(GameState.lobbyPlayers.get(3).player);
        assertFalse(lobby.hasEnoughPlayers());

        // hasEnoughPlayers reads GameState.participants: after one participant is replaced with 3
        // as its fourth argument the check still passes, and after a second such replacement it
        // fails.
        GameState.participants = new ArrayList<>(all);
        assertTrue(lobby.hasEnoughPlayers());
        GameState.participants.set(3, new Participant("p_4", "Opponent 3", null, 3, false));
        assertTrue(lobby.hasEnoughPlayers());
        GameState.participants.set(2, new Participant("p_3", "Opponent 2", null, 3, false));
        assertFalse(lobby.hasEnoughPlayers());
    }

    @Test
    public void realtimeMessagesRouteByKeyAndStartsKeepTheLatestTime() {
        // With no MatchmakingActivity instance, the listener is exercised on its own.
        MatchmakingActivity.instance = null;
        RealtimeMessageListener listener = new RealtimeMessageListener();
        // Starts with times 500 and 300 count twice, and lastTime stays at the larger 500; the
        // type 3 message and the cut-off JSON change neither.
        listener.a(new b(general("Opponent 1", 2, 500).getBytes()));
        listener.a(new b(general("Opponent 2", 2, 300).getBytes()));
        listener.a(new b(general("Opponent 3", 3, 900).getBytes()));
        listener.a(new b("{\"general\":".getBytes()));
        assertEquals(2, GameState.startedCount);
        assertEquals(500, GameState.lastTime);

        // One message can carry several keys; its general part still counts as a start, with type
        // and time given as plain numbers.
        listener.a(new b(("{\"lobby\":{\"displayName\":\"Opponent 1\"},\"game\":{\"type\":\"1\"},"
                + "\"general\":{\"type\":2,\"time\":700}}").getBytes()));
        assertEquals(3, GameState.startedCount);
        assertEquals(700, GameState.lastTime);
    }

    @Test
    public void multiplayerPointsCountWinsOnlyWhenWon() {
        home();
        EventHelper.incrementEvent(PLAYED, 3);
        EventHelper.incrementEvent(WON, 5);
        // A loss adds one played only: 4 played and 5 won give 4 * 5 + 5 * 5 = 45 points, and the
        // won board stays at -1.
        AccomplishmentsUpdater.updateMultiplayerAccomplishments(false);
        device.waitFor("a lost match", 10000, () -> count(PLAYED) == 4);
        assertEquals(4 * 5 + 5 * 5, best(POINTS_BOARD));
        assertEquals(5, count(WON));
        assertEquals(-1, best(WON_BOARD));

        // A win adds one to won, giving 5 * 5 + 6 * 5 = 55 points, and the won board gets 6.
        AccomplishmentsUpdater.updateMultiplayerAccomplishments(true);
        device.waitFor("a won match", 10000, () -> count(WON) == 6);
        assertEquals(5 * 5 + 6 * 5, best(POINTS_BOARD));
        assertEquals(6, best(WON_BOARD));
    }
}
