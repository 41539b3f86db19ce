// Stand-in for the Play Games services API (not served by any registry): the realtime multiplayer API.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.f;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.c;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.h;
import com.google.android.gms.games.multiplayer.realtime.j;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RealTimeMultiplayer: one room at a time, holding the local player and stand-in opponents, all
 * joined and connected. What the game sends is kept; opponents speak only through StandIn.
 */
public final class RealTimeApi {

    /** Action of the player-picker Intent. */
    public static final String SELECT_OPPONENTS = "com.google.android.gms.games.standin.SELECT_OPPONENTS";

    private static final int STATUS_LEFT = 3;
    private static final int MAX_KEPT_MESSAGES = 10000;

    private final ArrayDeque<StandIn.SentMessage> sent = new ArrayDeque<>();
    private final List<Seat> seats = new ArrayList<>();
    private int roomCount;
    private String roomId;
    private com.google.android.gms.games.multiplayer.realtime.f config;
    private boolean holding;

    RealTimeApi() {}

    /** getSelectOpponentsIntent */
    public Intent a(f client, int minPlayers, int maxPlayers) {
        // This Intent carries the stub's own action and extras, unlike the real call, whose Intent
        // opens the Play Games player picker.
        Intent intent = new Intent(SELECT_OPPONENTS);
        intent.putExtra("min_players", minPlayers);
        intent.putExtra("max_players", maxPlayers);
        return intent;
    }

    /**
     * create: a room with the local player and one stand-in opponent per auto-match slot. Its
     * callbacks come one main-loop turn apart, as a real room's do, and stop once the room is left;
     * a held room stops after onRoomAutoMatching, still waiting for its players.
     */
    public void a(f client, com.google.android.gms.games.multiplayer.realtime.f roomConfig) {
        final e room;
        final List<String> opponentIds = new ArrayList<>();
        synchronized (this) {
            roomCount++;
            roomId = "room_" + roomCount;
            config = roomConfig;
            seats.clear();
            seats.add(new Seat("p_1", StandIn.LOCAL_PLAYER_NAME));
            int opponents = roomConfig.autoMatchCriteria == null ? 0 : roomConfig.autoMatchCriteria.getInt(
                    com.google.android.gms.games.multiplayer.realtime.f.MAX_AUTOMATCH_PLAYERS, 0);
            for (int n = 1; n <= opponents; n++) {
                Seat opponent = new Seat("p_" + (n + 1), StandIn.OPPONENT_NAME_PREFIX + n);
                seats.add(opponent);
                opponentIds.add(opponent.id);
            }
            room = snapshot();
        }
        final h updates = roomConfig.updateListener;
        final j status = roomConfig.statusListener;
        List<Runnable> waiting = new ArrayList<>();
        List<Runnable> joining = new ArrayList<>();
        waiting.add(() -> updates.a(0, room));
        if (status != null) {
            waiting.add(() -> status.a(room));
            waiting.add(() -> status.b(room));
            joining.add(() -> status.c(room, opponentIds));
            joining.add(() -> status.c(room));
            joining.add(() -> status.e(room, opponentIds));
        }
        joining.add(() -> updates.c(0, room));
        synchronized (this) {
            if (!holding) {
                waiting.addAll(joining);
            }
        }
        inTurn(waiting, room.getRoomId());
    }

    private void inTurn(final List<Runnable> callbacks, final String forRoom) {
        if (callbacks.isEmpty()) {
            return;
        }
        StandIn.post(() -> {
            synchronized (this) {
                if (!forRoom.equals(roomId)) {
                    return;
                }
            }
            callbacks.get(0).run();
            inTurn(callbacks.subList(1, callbacks.size()), forRoom);
        });
    }

    synchronized void hold(boolean hold) {
        holding = hold;
    }

    /** leave: reports onLeftRoom(0, roomId) to the listener. */
    public void a(f client, final h listener, final String leftRoomId) {
        synchronized (this) {
            if (leftRoomId != null && leftRoomId.equals(roomId)) {
                roomId = null;
                config = null;
                seats.clear();
            }
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.a(0, leftRoomId);
            }
        });
    }

    /** sendReliableMessage; the sent callback (the game passes null) is not used. */
    public void sendReliableMessage(f client, Object sentCallback, byte[] data, String toRoomId, String recipientId) {
        // Returns nothing and checks no message size, whereas the real call returns a token and
        // limits reliable messages to 1400 bytes.
        keep(new StandIn.SentMessage(toRoomId, recipientId, data, true));
    }

    public void sendUnreliableMessage(f client, byte[] data, String toRoomId, String recipientId) {
        // Returns nothing and checks no message size, whereas the real call returns a status code
        // and limits unreliable messages to 1168 bytes.
        keep(new StandIn.SentMessage(toRoomId, recipientId, data, false));
    }

    private synchronized void keep(StandIn.SentMessage message) {
        if (sent.size() == MAX_KEPT_MESSAGES) {
            sent.removeFirst();
        }
        sent.addLast(message);
    }

    synchronized List<StandIn.SentMessage> sentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }

    synchronized void deliver(String from, String message) {
        opponent(from);   // only an opponent in the current room can send
        final c listener = config.messageListener;
        final b received = new b(message.getBytes());
        if (listener != null) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(received);
                }
            });
        }
    }

    synchronized void disconnect(String who) {
        Seat opponent = opponent(who);
        opponent.status = STATUS_LEFT;
        opponent.connected = false;
        final e room = snapshot();
        final List<String> ids = Collections.singletonList(opponent.id);
        final j status = config.statusListener;
        if (status != null) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    status.f(room, ids);
                    status.d(room, ids);
                }
            });
        }
    }

    synchronized void reset() {
        holding = false;
        sent.clear();
        seats.clear();
        roomId = null;
        config = null;
    }

    /** The opponent with this participant id or display name in the current room. */
    private Seat opponent(String who) {
        for (Seat seat : seats.subList(Math.min(1, seats.size()), seats.size())) {
            if (seat.id.equals(who) || seat.name.equals(who)) {
                return seat;
            }
        }
        throw new IllegalStateException("No opponent '" + who + "' in a current room");
    }

    private e snapshot() {
        List<Participant> participants = new ArrayList<>();
        for (Seat seat : seats) {
            participants.add(new Participant(
                    seat.id, seat.name, StandIn.PLAYER_ICON, seat.status, seat.connected));
        }
        return new e(roomId, participants);
    }

    private static final class Seat {
        final String id;
        final String name;
        int status = Participant.STATUS_JOINED;
        boolean connected = true;

        Seat(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
