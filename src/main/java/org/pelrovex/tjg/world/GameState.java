package org.pelrovex.tjg.world;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.pelrovex.tjg.activities.lobby.PlayerRecord;

/**
 * Static state shared by every screen for the current session.
 */
public class GameState {
	public static int connectedCount;
	public static int stepCount;
	public static long lastTime;

	public static int roomStatus;

	public static CopyOnWriteArrayList<PlayerRecord> listeners = new CopyOnWriteArrayList<>();
	public static String roomId;
	public static ArrayList<Participant> participants;
	public static e realTimeRoom;

	/**
	 * Any positive connectedCount counts as network play; zero or below means offline.
	 */
	public static boolean isConnected() {
		return connectedCount > 0;
	}
}
