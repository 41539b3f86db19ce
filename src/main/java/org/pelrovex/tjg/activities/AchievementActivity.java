/*
 * Shows the player's achievements. onCreate puts up a loading layout, and a background thread
 * fetches the data from AchievementHelper. That thread turns each listed entry into an Achievement
 * row while counting completed and total entries. It then posts to the UI thread to swap in the
 * list layout, bind the RecyclerView and fill in the overall progress bar and text. The runnable
 * is posted only after the loop ends, so the adapter gets the filled list, and finish() empties
 * it.
 */
package org.pelrovex.tjg.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.games.a.a;
import com.google.android.gms.games.a.b;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.achievements.Achievement;
import org.pelrovex.tjg.activities.achievements.AchievementAdapter;
import org.pelrovex.tjg.gameservices.AchievementHelper;
import org.pelrovex.tjg.gameservices.AdHelper;

public class AchievementActivity extends BaseActivity {
    /**
     * Rows for the adapter; created in loadAchievements() and filled from the background thread.
     */
    private List<Achievement> achievements;

    @Override
    public void finish() {
        super.finish();
        if(achievements != null)
            achievements.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AchievementActivity",  "Starting achievements activity");
        setContentView(R.layout.activity_loading_light);
        loadAchievements();
    }

    private void loadAchievements(){
        achievements = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                b data = AchievementHelper.getAchievements();
                int achievementsCompleted = 0;
                int achievementsTotal = 0;
                // With null data the loop is skipped, and the screen shows an empty list with 0 /
                // 0.
                if(data != null){
                    for(a achievement : data){
                        // Entries whose b() value is not in AchievementHelper.ACHIEVEMENT_IDS are
                        // neither shown nor counted.
                        if(AchievementHelper.ACHIEVEMENT_IDS.contains(achievement.b()) == false) continue;

                        // There are two completion rules. When c() is 1, the entry is complete
                        // once l() reaches h(). Otherwise it is complete when k() is 0. For
                        // example, c() 1, l() 3, h() 5 is not counted.
                        if (achievement.c() == 1 ? achievement.l() >= achievement.h() : achievement.k() == 0)
                            achievementsCompleted += 1;

                        achievementsTotal += 1;
                        Uri uri = achievement.f();
                        // Rows use the same rule as a fraction. c() 1 with l() 3 and h() 5 gives 3
                        // of 5; any other c() gives 1 of 1 when k() is 0 and 0 of 1 otherwise.
                        int progress = achievement.c() == 1 ? achievement.l() : achievement.k() == 0 ? 1 : 0;
                        int progressMax = achievement.c() == 1 ? achievement.h() : 1;
                        achievements.add(new Achievement(achievement.d(), achievement.e(), uri, progress, progressMax));
                    }
                }
                // Copied into finals so the UI runnable can read the counts.
                final int progress = achievementsCompleted;
                final int max = achievementsTotal;

                runOnUiThread(new Runnable() { //run on the UI thread
                    @Override
                    public void run() {
                        setContentView(R.layout.activity_achievements);
                        setBackgroundImage(R.drawable.background_no_text);
                        AdHelper.loadAd(AndroidLauncher.activeScreen);
                        RecyclerView rv = findViewById(R.id.rv);
                        rv.setLayoutManager(new LinearLayoutManager(AndroidLauncher.activeScreen));
                        AchievementAdapter adapter = new AchievementAdapter(achievements);
                        rv.setAdapter(adapter);

                        //sets the overall progress
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setProgress(progress);
                        progressBar.setMax(max);
                        TextView overallProgress = findViewById(R.id.overall_progress_text);
                        // For example, 4 completed of 9 listed reads "4 / 9 Achievements
                        // Complete".
                        overallProgress.setText(progress + " / " + max + " Achievements Complete");
                    }
                });
            }
        }).start();
    }
}
