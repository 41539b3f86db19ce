/*
 * Static match state shared across screens: opponent and start counts, the latest start time,
 * lobby players and room data.
 */
package org.pelrovex.tjg.world;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.pelrovex.tjg.activities.lobby.PlayerRecord;

public class GameState {
	public static int opponentCount;
	/**
	 * WorldScreen increments this on each start, and its countdown waits until the count reaches
	 * the number of actors.
	 */
	public static int startedCount;
	public static long lastTime;

	public static int maxOpponents;

	public static CopyOnWriteArrayList<PlayerRecord> lobbyPlayers = new CopyOnWriteArrayList<>();
	public static String roomId;
	public static ArrayList<Participant> participants;
	public static e realTimeRoom;

	/**
	 * Any positive opponentCount counts as network play; zero or below means offline.
	 */
	public static boolean isConnected() {
		return opponentCount > 0;
	}
}
