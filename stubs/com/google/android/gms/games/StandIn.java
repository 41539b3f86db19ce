// Stand-in for the Play Games services API (not served by any registry): test hooks and shared helpers.
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.f;

import java.util.List;

/**
 * The hooks a run or a test uses to play the other side of the Play Games service.
 * (Connection failures are on com.google.android.gms.common.api.f.)
 */
public final class StandIn {

    public static final String LOCAL_PLAYER_NAME = "Local Player";
    /** Opponents in a room are named this plus 1, 2, 3, ... */
    public static final String OPPONENT_NAME_PREFIX = "Opponent ";

    static final Uri PLAYER_ICON = Uri.parse("android.resource://android/drawable/sym_def_app_icon");
    static final Uri ACHIEVEMENT_ICON = Uri.parse("android.resource://android/drawable/star_big_on");
    static final Uri LEADERBOARD_ICON = Uri.parse("android.resource://android/drawable/ic_menu_sort_by_size");

    private StandIn() {}

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Forgets what the run kept: scores, achievement progress, event counts, room, sent messages, listener, failures. */
    public static void reset() {
        Games.g.reset();
        Games.h.reset();
        Games.i.reset();
        Games.j.reset();
        Games.RealTimeMultiplayer.reset();
        f.failNextConnect(null);
        f.failNextBuild(false);
    }

    /** Submits another player's score to a board (his best is kept). */
    public static void addScore(String boardId, String playerName, long score) {
        Player player = playerName.equals(LOCAL_PLAYER_NAME)
                ? PlayersApi.LOCAL : new Player(playerName, PLAYER_ICON, 0, 1);
        Games.i.submit(boardId, player, score);
    }

    /** Hides the local player's scores from the lists and ranks his own entry -1 (private profile). */
    public static void setLocalScoreHidden(boolean hidden) {
        Games.i.setLocalHidden(hidden);
    }

    /** What the game sent to room participants, oldest first (the latest 10,000). */
    public static List<SentMessage> sentMessages() {
        return Games.RealTimeMultiplayer.sentMessages();
    }

    /** Delivers a message from an opponent (display name or participant id) to the room's message listener. */
    public static void deliverMessage(String from, String message) {
        Games.RealTimeMultiplayer.deliver(from, message);
    }

    /** Disconnects an opponent (display name or participant id): onPeersDisconnected, then onPeerLeft. */
    public static void disconnectOpponent(String who) {
        Games.RealTimeMultiplayer.disconnect(who);
    }

    /** Rooms made from now on stay auto-matching, their opponents never connecting (false: they connect at once). */
    public static void holdRooms(boolean hold) {
        Games.RealTimeMultiplayer.hold(hold);
    }

    /** Delivers an invitation from the named player to the registered invitation listener. */
    public static void receiveInvitation(String inviterName) {
        Games.j.receive(inviterName);
    }

    /** One message the game sent. */
    public static final class SentMessage {
        public final String roomId;
        public final String recipientId;
        public final byte[] data;
        public final boolean reliable;

        SentMessage(String roomId, String recipientId, byte[] data, boolean reliable) {
            this.roomId = roomId;
            this.recipientId = recipientId;
            this.data = data;
            this.reliable = reliable;
        }

        /** The message as text (the game sends JSON strings). */
        public String text() {
            return new String(data);
        }
    }
}
