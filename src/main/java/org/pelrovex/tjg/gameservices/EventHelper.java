/*
 * Wraps event loading and incrementing so that each call acts only when
 * GameAdapter.playServicesClient is non-null and its j() returns true. The outcome is logged under
 * the "Events" tag either way.
 */
package org.pelrovex.tjg.gameservices;

import android.util.Log;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.l;
import com.google.android.gms.games.Games;

import java.util.Arrays;

import org.pelrovex.tjg.GameAdapter;

public class EventHelper {

    public static void loadEvents(l<com.google.android.gms.games.b.e.a> complete, String... ids){
        f playServicesClient = GameAdapter.playServicesClient;
        String status;
        if(playServicesClient != null && playServicesClient.j()){
            // The callback is attached to the result of Games.h.a. When the client check fails, it
            // is never called, so callers such as AccomplishmentsUpdater get no callback and log
            // nothing of their own.
            Games.h.a(playServicesClient, true, ids).a(complete);
            status = "Successfully retrieved the event: eventId=" + Arrays.toString(ids);
        } else {
            status = "Failed to retrieve the events.";
        }
        Log.d("Events", status);
    }

    public static void incrementEvent(String eventId, int value){
        f playServicesClient = GameAdapter.playServicesClient;
        String status;
        if(playServicesClient != null && playServicesClient.j()){
            Games.h.a(playServicesClient, eventId, value);
            status = "Successfully incremented the event: eventId=" + eventId + "    amount=" + value;
        } else
            status = "Failed to increment the event: " + eventId;
        Log.d("Events", status);
    }

}
