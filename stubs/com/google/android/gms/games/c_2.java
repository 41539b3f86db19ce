// Stand-in for the Play Games services API (not served by any registry): the Games entry point.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.f;

/**
 * Games, by its obfuscated name; Games extends it, so both names reach the same objects.
 */
public class c_2 {

    /** SCOPE_GAMES */
    public static final Api b = new Api("Games.SCOPE_GAMES");
    /** API */
    public static final Api d = new Api("Games.API");

    /** Achievements */
    public static final AchievementsApi g = new AchievementsApi();
    /** Events */
    public static final EventsApi h = new EventsApi();
    /** Leaderboards */
    public static final LeaderboardsApi i = new LeaderboardsApi();
    /** Invitations */
    public static final InvitationsApi j = new InvitationsApi();
    /** RealTimeMultiplayer */
    public static final RealTimeApi l = new RealTimeApi();
    /** Players */
    public static final PlayersApi m = new PlayersApi();

    protected c_2() {}

    /** signOut */
    public static void b(f client) {
        client.g();
    }
}
