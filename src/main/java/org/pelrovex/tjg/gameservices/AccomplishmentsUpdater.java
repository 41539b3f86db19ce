/*
 * Pushes game results to Play Games events, achievements and leaderboards off the calling thread.
 * Each public method starts a new thread that asks EventHelper to load named events. In the
 * callback, if the load succeeded, it walks the returned events, raises their counters by one and
 * feeds derived values to AchievementHelper and LeaderboardHelper. The inputs are the shared
 * statics Player.totalScore and SocialLinks.linksEnabled, plus the wonMatch flag. Because every
 * call goes through helpers that check GameAdapter.playServicesClient, the callbacks never run
 * when that client is unavailable.
 */
package org.pelrovex.tjg.gameservices;

import android.util.Log;

import com.google.android.gms.common.api.l;

import org.pelrovex.tjg.world.LevelManager;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.util.SocialLinks;

public class AccomplishmentsUpdater {

    /**
     * Runs on a new thread. The event load happens only when Player.totalScore is at least 20000.
     * The five unlock thresholds below are checked on their own, whatever the outcome of the load.
     */
    public static void updateSingleplayerAccomplishments(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(Player.totalScore >= 20000)
                    EventHelper.loadEvents(new l<com.google.android.gms.games.b.e.a>() {
                        @Override
                        public void a(com.google.android.gms.games.b.e.a loadEventsResult) {
                            String status;
                            //Status code 0 means the events were loaded
                            if (loadEventsResult.b().e() == 0) {

                                for (com.google.android.gms.games.b.a event : loadEventsResult.c()) {
                                    // value is event.g() plus one, cast to int for each
                                    // achievement call; a g() of 4 sends 5 to all five
                                    // achievements.
                                    long value = event.g() + 1;

                                    String id = event.b();
                                    if (id.equals("CgkIjLDtmqMYEAIQMg")) {
                                        EventHelper.incrementEvent("CgkIjLDtmqMYEAIQMg", 1);

                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQKA", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQKQ", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQKg", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQKw", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQLA", (int)value);
                                    } else if(id.equals("CgkIjLDtmqMYEAIQOA")) {
                                        if (SocialLinks.linksEnabled) {
                                            // Runs only when SocialLinks.linksEnabled is set. The
                                            // same quotient goes to LevelManager and to the event,
                                            // so a totalScore of 45000 adds 45 to both.
                                            LevelManager.addPoints(Player.totalScore / 1000);
                                            EventHelper.incrementEvent("CgkIjLDtmqMYEAIQOA", (int) (Player.totalScore / 1000));
                                        }
                                    }
                                }

                                status = "Successfully updated all singleplayer accomplishments";
                            } else {
                                status = "Failed to increment singleplayer accomplishments...";
                            }
                            Log.d("Accomplishments", status);
                        }
                    }, "CgkIjLDtmqMYEAIQMg", "CgkIjLDtmqMYEAIQOA");

                // These are independent checks, not else-ifs. A totalScore of 3000000 passes the
                // first two and unlocks both, and a higher score requests every lower tier again.
                if(Player.totalScore >= 1000000)
                    AchievementHelper.unlockAchievement("CgkIjLDtmqMYEAIQLQ");

                if(Player.totalScore >= 2500000)
                    AchievementHelper.unlockAchievement("CgkIjLDtmqMYEAIQLg");

                if(Player.totalScore >= 5000000)
                    AchievementHelper.unlockAchievement("CgkIjLDtmqMYEAIQLw");

                if(Player.totalScore >= 7500000)
                    AchievementHelper.unlockAchievement("CgkIjLDtmqMYEAIQMA");

                if(Player.totalScore >= 10000000)
                    AchievementHelper.unlockAchievement("CgkIjLDtmqMYEAIQMQ");
            }
        }).start();
    }

    public static void updateMultiplayerAccomplishments(final boolean wonMatch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventHelper.loadEvents(new l<com.google.android.gms.games.b.e.a>() {
                    @Override
                    public void a(com.google.android.gms.games.b.e.a loadEventsResult) {
                        String status;
                        //Status code 0 means the events were loaded
                        if (loadEventsResult.b().e() == 0) {

                            // Accumulates 5 per unit of each event's value and is submitted once
                            // after the loop. If neither event comes back, it stays 0 and 0 is
                            // still submitted.
                            int score = 0;
                            for (com.google.android.gms.games.b.a event : loadEventsResult.c()) {
                                long value = event.g() + 1;
                                String id = event.b();

                                if (id.equals("CgkIjLDtmqMYEAIQHg")) {
                                    EventHelper.incrementEvent("CgkIjLDtmqMYEAIQHg", 1);

                                    // The compound assignment narrows the long product back to
                                    // int. For example, a g() of 9 gives value 10 and adds 50.
                                    score += value * 5;
                                    LeaderboardHelper.submitScore("CgkIjLDtmqMYEAIQGQ", value);

                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQDg", (int)value);
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQDw", (int)value);
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQEA", (int)value);
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQEQ", (int)value);
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQEg", (int)value);
                                } else if (id.equals("CgkIjLDtmqMYEAIQHw")) {
                                    // Only a win raises this event and pushes value to its board
                                    // and achievements. With a g() of 3, a win adds 20 (70 with
                                    // the example above) and a loss adds 15 (65).
                                    if (wonMatch) {
                                        score += value * 5;
                                        EventHelper.incrementEvent("CgkIjLDtmqMYEAIQHw", 1);
                                        LeaderboardHelper.submitScore("CgkIjLDtmqMYEAIQGg", value);

                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQEw", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQFA", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQFQ", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQFg", (int)value);
                                        AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQFw", (int)value);
                                    } else {
                                        //Count the existing value without incrementing it
                                        score += (value - 1) * 5;
                                    }
                                }
                            }
                            LeaderboardHelper.submitScore("CgkIjLDtmqMYEAIQGA", score);
                            status = "Successfully updated all multiplayer accomplishments";
                        } else {
                            status = "Failed to increment multiplayer accomplishments...";
                        }
                        Log.d("Accomplishments", status);

                    }
                }, "CgkIjLDtmqMYEAIQHg", "CgkIjLDtmqMYEAIQHw");
            }
        }).start();
    }

    /**
     * Tracks a single event: each run raises it by one and sends g() plus one, recomputed for each
     * call, to five achievements; a g() of 7 sends 8 to each.
     */
    public static void updateAccomplishments(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventHelper.loadEvents(new l<com.google.android.gms.games.b.e.a>() {
                    @Override
                    public void a(com.google.android.gms.games.b.e.a loadEventsResult) {
                        String status;
                        //Status code 0 means the events were loaded
                        if (loadEventsResult.b().e() == 0) {
                            for(com.google.android.gms.games.b.a event : loadEventsResult.c()){
                                if(event.b().equals("CgkIjLDtmqMYEAIQJQ")){
                                    EventHelper.incrementEvent("CgkIjLDtmqMYEAIQJQ", 1);

                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQIA",
                                            (int)(event.g() + 1));
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQIQ",
                                            (int)(event.g() + 1));
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQIg",
                                            (int)(event.g() + 1));
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQIw",
                                            (int)(event.g() + 1));
                                    AchievementHelper.incrementAchievement("CgkIjLDtmqMYEAIQJA",
                                            (int)(event.g() + 1));
                                }
                            }
                            status = "Successfully updated all accomplishments";
                        } else {
                            status = "Failed to increment accomplishments...";
                        }
                        Log.d("Accomplishments", status);
                    }
                }, "CgkIjLDtmqMYEAIQJQ");
            }
        }).start();
    }

}
