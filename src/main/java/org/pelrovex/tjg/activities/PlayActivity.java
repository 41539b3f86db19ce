package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.games.Games;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.world.GameState;

public class PlayActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] menuButtonIds = new int[]{
			R.id.quickmatch_button,
			R.id.single_player_button,
			R.id.invite_button
    };
	
	/**
	 * Binds all of the click listeners for the UI.
	 */
	private void bindClickListeners() {
		// Each id must be an ImageButton in activity_play. bindClickListeners runs after
		// setContentView so findViewById can find them.
		for (int buttonId : menuButtonIds) {
	        ((ImageButton) findViewById(buttonId)).setOnClickListener(this);
	    }
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		
		switch (view.getId()) {			
			case R.id.invite_button:
				Log.d("PlayActivity", "Invite players pressed");
				
				// The result comes back through onActivityResult under request code 1002, so the
				// handler must check for that same code.
				startActivityForResult(Games.RealTimeMultiplayer.a(
						GameAdapter.playServicesClient, 1, 3),
						1002);
				// The method returns here instead of using break, so the shared startActivity
				// below is skipped.
				return;
			case R.id.quickmatch_button:
				Log.d("PlayActivity", "Quick match pressed");
				
				// Start the Quick Match Activity
				intent = new Intent(this, MatchOptionsActivity.class);
				break;
			case R.id.single_player_button:
				Log.d("PlayActivity", "Single player pressed");
				
				// Zero out all multiplayer info, as necessary.
				GameState.opponentCount = 0;
				GameState.maxOpponents = 0;
				GameState.participants = null;
				
				// Start the Level Selector.
				intent = new Intent(this, LevelSelectorActivity.class);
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
        Log.d("PlayActivity", "Starting activity");
        
        // load the layout
        setContentView(R.layout.activity_play);
        setBackgroundImage(R.drawable.home_screen_background);
        
        // start hooking up our various buttons
        bindClickListeners();
        
        // Load the banner ad
		AdHelper.loadAd(this);
	}
}
