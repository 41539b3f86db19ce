/*
 * Lists the available leaderboards in a two-column grid. onCreate shows the loading layout and
 * loads an ad. A background thread gets the data from LeaderboardHelper.getLeaderboards(), keeps
 * only entries whose b() value is in LeaderboardHelper.leaderboardIds and wraps each one as a
 * LeaderboardItem. The UI thread then swaps in the list layout, loads an ad again and binds the
 * adapter, and finish() empties the list.
 */
package org.pelrovex.tjg.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.android.gms.games.c.a;
import com.google.android.gms.games.c.b;

import java.util.ArrayList;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.leaderboards.LeaderboardItem;
import org.pelrovex.tjg.activities.leaderboards.LeaderboardListAdapter;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.gameservices.LeaderboardHelper;

public class LeaderboardsActivity extends BaseActivity {

    private ArrayList<LeaderboardItem> leaderboards;

    @Override
    public void finish() {
        super.finish();
        if(leaderboards != null)
            leaderboards.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LeaderboardsActivity",  "Starting example activity");
        setContentView(R.layout.activity_loading_light);
        AdHelper.loadAd(this);
        loadLeaderboards();
    }

    private void loadLeaderboards(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list per load; with null data it stays empty and the grid shows nothing.
                leaderboards = new ArrayList<>();
                b data = LeaderboardHelper.getLeaderboards();
                if(data != null){
                    for(a leaderboard : data){
                        if(LeaderboardHelper.leaderboardIds.contains(leaderboard.b()) == false) continue;
                        // LeaderboardItem takes c(), d() and b(), in that order.
                        leaderboards.add(new LeaderboardItem(leaderboard.c(), leaderboard.d(), leaderboard.b()));

                    }}

                runOnUiThread(new Runnable() { //runs on the UI thread
                    @Override
                    public void run() {
                        Log.d("LeaderboardsActivity",  "Running something on the UI thread!");
                        setContentView(R.layout.activity_leaderboards);
                        setBackgroundImage(R.drawable.background_no_text);
                        AdHelper.loadAd(AndroidLauncher.activeScreen);
                        RecyclerView rv = findViewById(R.id.rv);
                        rv.setLayoutManager(new GridLayoutManager(AndroidLauncher.activeScreen, 2)); //controls grid format
                        LeaderboardListAdapter adapter = new LeaderboardListAdapter(leaderboards);
                        rv.setAdapter(adapter);
                    }
                });

            }
        }).start();
    }
}
