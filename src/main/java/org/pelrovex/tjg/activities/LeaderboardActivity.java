/*
 * Shows one leaderboard's scores, with a filter between top players and a player-centered view.
 * The static leaderboard must be set before the activity starts, or loadLeaderboard returns early.
 * Each load disables the two radio buttons, fetches scores on a background thread and appends the
 * current player's summary entry when it is missing. It then, on the UI thread, builds the layout
 * once, rebinds the list, warns about a private profile when needed and re-enables the buttons.
 * finish() clears the static leaderboard.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.games.c.e;
import com.google.android.gms.games.c.j;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.activities.leaderboards.LeaderboardAdapter;
import org.pelrovex.tjg.activities.leaderboards.LeaderboardItem;
import org.pelrovex.tjg.activities.leaderboards.ScoreEntry;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.gameservices.LeaderboardHelper;

public class LeaderboardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Which board to show, read for its id and name; cleared in finish().
     */
    public static LeaderboardItem leaderboard;
    private int[] filterIds = {R.id.top_players, R.id.player_centered};
    /**
     * False until the first load completes, so the layout, checked filter, listeners and title are
     * set up once; later loads only replace the list.
     */
    private boolean titleSet;

    @Override
    public void finish() {
        super.finish();
        leaderboard = null;
    }

    @Override
    public void onBackPressed() {
        // Back starts a new LeaderboardsActivity; this activity is not finished.
        Intent intent = new Intent(this, LeaderboardsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // The first load runs while the loading layout is up, so the radio buttons are not
            // found yet and the null checks in loadLeaderboard skip them.
            super.onCreate(savedInstanceState);
            Log.d("LeaderboardsActivity",  "Starting example activity");
            setContentView(R.layout.activity_loading_light);

            //loads the leaderboard
            loadLeaderboard(2, LeaderboardHelper.Scope.TOP_PLAYERS);
        }

    /**
     * Attaches this activity to each filter button in the current layout; called only after the
     * leaderboard layout is set.
     */
    private void bindFilters(){
        for(int id : filterIds){
            RadioButton btn = findViewById(id);
            if(btn != null)
                btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LeaderboardHelper.Scope scope = null;
        // Clicks from any other view return without reloading.
        switch (id){

            case R.id.top_players:
                Log.d("LeaderboardsActivity",  "Pressed load top players.");
                scope = LeaderboardHelper.Scope.TOP_PLAYERS;
                break;

            case R.id.player_centered:
                Log.d("LeaderboardsActivity",  "Pressed load player centered.");
                scope = LeaderboardHelper.Scope.PLAYER_CENTERED;
                break;

            default:
                return;
        }

        // Every load uses span 2, for both scopes.
        loadLeaderboard(2, scope);
    }

    private void loadLeaderboard(final int span, final LeaderboardHelper.Scope scope){
        // With no leaderboard set, nothing loads and the loading layout stays on screen.
        if(leaderboard == null)
            return;

        //disables the radio buttons
        {
            RadioButton btn = findViewById(R.id.top_players);
            RadioButton btn2 = findViewById(R.id.player_centered);
            if(btn != null)
                btn.setEnabled(false);
            if(btn2 != null)
                btn2.setEnabled(false);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean currentPlayerHasEntry = false;

                final ArrayList<ScoreEntry> items = new ArrayList<>();

                j.c data = null;
                // Any other scope leaves data null, which gives an empty list unless the summary
                // adds the player.
                if(scope == LeaderboardHelper.Scope.TOP_PLAYERS){
                    data = LeaderboardHelper.loadScores(leaderboard.id, span); //loads the top scores
                }else if(scope == LeaderboardHelper.Scope.PLAYER_CENTERED){
                    data = LeaderboardHelper.loadPlayerCenteredScores(leaderboard.id, span); //loads the player-centered scores
                }

                if(data != null){
                    for(e entry : data.c()){
                        items.add(new ScoreEntry(entry));

                        // An entry is the current player's when its j().c() equals the c() of
                        // Games.m.b(client); only then is the summary lookup skipped.
                        if(entry.j().c().equals(Games.m.b(GameAdapter.playServicesClient).c())){
                            currentPlayerHasEntry = true;
                        }
                    }
                }

                boolean showWarning = false;
                // The summary's entry is appended after the loaded scores.
                if(currentPlayerHasEntry == false){
                    j.b summary = LeaderboardHelper.loadScoreSummary(leaderboard.id, span);
                    if(summary != null){
                        e playerEntry = summary.c();
                        if(playerEntry != null){
                            items.add(new ScoreEntry(playerEntry));

                            if(playerEntry.b() == -1){
                                //the player's entry is not visible on the leaderboard
                                showWarning = true;
                            }
                        }
                    }
                }

                final boolean showWarn = showWarning;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //if the title has not been set
                        if(titleSet == false){
                            setContentView(R.layout.activity_leaderboard);
                            setBackgroundImage(R.drawable.background_no_text);

                            RadioButton btn = findViewById(R.id.top_players);
                            if(btn != null)
                                btn.setChecked(true);

                            bindFilters();
                            AdHelper.loadAd(AndroidLauncher.activeScreen);

                            //sets the correct title
                            TextView title = findViewById(R.id.title);
                            // Breaks the name at its first space, so "Weekly High Score" becomes
                            // "Weekly" over "High Score".
                            title.setText(leaderboard.name.replaceFirst(" ", "\n"));

                            titleSet = true;
                        }

                        // The list gets a new adapter and layout manager on every load.
                        RecyclerView rv = findViewById(R.id.rv);
                        rv.setLayoutManager(new LinearLayoutManager(AndroidLauncher.activeScreen));
                        LeaderboardAdapter adapter = new LeaderboardAdapter(items);
                        rv.setAdapter(adapter);

                        if(showWarn){
                            Notifier.show(
                                    "Your google play profile visibility is set to private, so you will " +
                                            "not show up in the leaderboards. To fix this:\n" +
                                            " - Open the \"Play Games\" app\n" +
                                            " - Go to settings\n" +
                                            " - Check \"Public gamer profile\"");
                        }

                        //enables the radio buttons
                        {
                            RadioButton btn = findViewById(R.id.top_players);
                            RadioButton btn2 = findViewById(R.id.player_centered);
                            // No null checks here, since the leaderboard layout is in place by
                            // now.
                            btn.setEnabled(true);
                            btn2.setEnabled(true);
                        }
                    }
                });
            }
        }).start();
    }

}
