package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.games.c.j;

import org.pelrovex.tjg.R;
import org.pelrovex.tjg.gameservices.AccomplishmentsUpdater;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.gameservices.LeaderboardHelper;
import org.pelrovex.tjg.world.GameState;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.TimeUtils;

public class PostGameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This static array is assigned in onCreate before bindClickListeners runs. If it is left
	 * unset, the loop throws.
	 */
	private static int[] postGameButtonIds;
	
	/**
	 * Binds all of the click listeners for the UI.
	 */
	private void bindClickListeners() {
		for (int buttonId : postGameButtonIds) {
	        ((ImageButton) findViewById(buttonId)).setOnClickListener(this);
	    }
	}

	@Override
	public void onBackPressed() {
		// Don't need to do anything here since this page does not have a back button.
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		
		switch (view.getId()) {			
			case R.id.home_button:
				Log.d("PostGameActivity", "Home pressed");
				intent = new Intent(this, HomeActivity.class);
				break;
			case R.id.replay_button:
				Log.d("PostGameActivity", "Replay pressed");
				// Replay reopens MatchmakingActivity, which resets the score and reuses the
				// current opponentCount and maxOpponents in GameState.
				intent = new Intent(this, MatchmakingActivity.class);
				break;
		}
		
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // log this event
        Log.d("PostGameActivity", "Starting activity");
        
        // Play post game menu music.
        AudioManager.playSound(R.raw.menu_background);
        
        // load the proper layout for the game client
        if (GameState.isConnected()) {
        	// The same layout and buttons; Replay starts a new match of the same size.
        	setContentView(R.layout.activity_post_game_singleplayer);
        	setBackgroundImage(R.drawable.background_no_text);
        	postGameButtonIds = new int[] {R.id.home_button, R.id.replay_button};
        } else {
        	setContentView(R.layout.activity_post_game_singleplayer);
        	setBackgroundImage(R.drawable.background_no_text);
        	// Both ids must exist in the loaded layout, or the cast call in bindClickListeners
        	// fails.
        	postGameButtonIds = new int[] {
        		R.id.home_button,        		
        		R.id.replay_button
            };
        }
        	
    		// Calculate the scores and display the results.
            new Thread(new Runnable() {
				// The achievement and leaderboard calls run off the UI thread, and the results are
				// shown through runOnUiThread.
				@Override
				public void run() {
	            	// Update achievements for the local player
			        if (GameState.isConnected()) {
			        	AccomplishmentsUpdater.updateMultiplayerAccomplishments(false);
			        } else {
			        	AccomplishmentsUpdater.updateSingleplayerAccomplishments();
			        }
		        	
		        	// Handle leader board scores
		        	final long score = Player.totalScore;
		        	final j.b results = LeaderboardHelper.loadScoreSummary("CgkIjLDtmqMYEAIQJw", 2);
		        	// A missing summary or score counts as 0, so any positive score becomes a new
		        	// high score.
		        	final long previousHighScore = (results != null && results.c() != null) ? results.c().e() : 0;
		        	
		        	// Check if the score is a new high score
		        	if (score > previousHighScore) {
		        		LeaderboardHelper.submitScore("CgkIjLDtmqMYEAIQJw", score);
		        	}
		    		
		        	// Update the UI
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
			            	TextView newHighScoreText = findViewById(R.id.newHighScore);
			            	TextView scoreText = findViewById(R.id.score);
			            	
			                // This repeats the comparison above, so the label agrees with whether
			                // a score was submitted.
			                if (score > previousHighScore) {
			                	newHighScoreText.setText("New High Score!");
			                } else {
			                	// Hide the high score text.
			                	newHighScoreText.setHeight(0);
			                }
			            	
			            	// Update the score text.
			            	scoreText.setText(
			        			"Your Score: " + score + "\n" + 
			        			"Previous High Score: " + previousHighScore + "\n" +
			        			"Elapsed Time: " + TimeUtils.formatDuration(WorldScreen.exitTime - WorldScreen.startTime)
				        	);
						}
					});
				}
            }).start();
        
        // Load the banner ad
		AdHelper.loadAd(this);
        
		// Bind the on click listeners.
        bindClickListeners();
	}
}
