// Stand-in for the Play Games services API (not served by any registry): the Games entry point.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.f;

/**
 * Games. Its members keep the obfuscated names the code calls, but for RealTimeMultiplayer.
 */
public final class Games {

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
    public static final RealTimeApi RealTimeMultiplayer = new RealTimeApi();
    /** Players */
    public static final PlayersApi m = new PlayersApi();

    private Games() {}

    /** signOut */
    public static void b(f client) {
        client.g();
    }
}
