/*
 * Tracks the player's points and converts them to a level through a cumulative per-level cost
 * curve. When links are enabled, points can be loaded from a Play Games event value, and the
 * active screen's profile views are refreshed after a match.
 */
package org.pelrovex.tjg.world;

import com.google.android.gms.common.api.l;
import com.google.android.gms.games.b.a;
import com.google.android.gms.games.b.e;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.activities.BaseActivity;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.gameservices.EventHelper;
import org.pelrovex.tjg.util.SocialLinks;

public class LevelManager {
	public static int currentLevel;

	private static String defaultName = "User";
	/**
	 * Starts at -1 before loading, which gives level 0 because pointsForLevel(1) is 0.
	 */
	private static int points = -1;

	public static void refreshPlayerData() {
		if (SocialLinks.linksEnabled)
			loadPlayerInfo();
	}

	public static void addPoints(int value) {
		points += value;
	}

	public static int getLevel() {
		return levelForPoints(points);
	}

	public static int getPoints() {
		return points;
	}

	/**
	 * Returns one less than the first level whose threshold exceeds p. For example,
	 * pointsForLevel(2) is 100000/196 = 510, so p = 300 gives level 1.
	 */
	private static int levelForPoints(int p) {
		for (int a = 1; a < 100; a++)
			if (pointsForLevel(a) > p)
				return a - 1;

			else if (a == 99)
				return 99;

		return 1;
	}

	private static int pointsForLevel(int level) {
		int totalPoints = 0;
		// The loop stops with a at most 98, so 99 - a never reaches zero. Each step's integer
		// share grows steeply as a nears 98.
		for (int a = 0; a < level; a++)
			totalPoints += (100000 * a) / (2 * (99 - a));

		return totalPoints;
	}

	private static void loadPlayerInfo() {
		EventHelper.loadEvents(new l<e.a>() {
			@Override
			public void a(e.a result) {
				boolean checked = false;

				if (result.b().e() == 0)
					for (a ev : result.c()) {
						if (ev.b().equals("YOUR_PLAY_GAMES_EVENT_ID")) {
							LevelManager.points = (int) ev.g();

							BaseActivity activity = AndroidLauncher.activeScreen;
							if (activity != null)
								activity.updateProfileViews();

							checked = true;
						}
					}

				// Shown when no event matched the id.
				if (!checked)
					Notifier.show("Failed to load user info from Google Play. Restart the app to try again.");
			}
		}, "YOUR_PLAY_GAMES_EVENT_ID");
	}
}
