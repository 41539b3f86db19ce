package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import org.pelrovex.tjg.R;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.world.GameState;

public class MatchOptionsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each id here needs a matching case in onClick and must be a Button in
	 * activity_match_options; an id with no case starts nothing.
	 */
	private static final int[] optionButtonIds = new int[]{
			R.id.one_opponent,
			R.id.two_opponents,
			R.id.three_opponents
	};
	
	/**
	 * Binds all of the click listeners for the UI.
	 */
	private void bindClickListeners() {
		// Call only after setContentView, because findViewById searches the loaded layout and a
		// missing view makes the cast call fail.
		for (int buttonId : optionButtonIds) {
	        ((Button) findViewById(buttonId)).setOnClickListener(this);
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Start the Activity
		Intent intent = new Intent(this, PlayActivity.class);
		startActivity(intent);
		// Finishing keeps this screen off the back stack beneath the newly started PlayActivity.
		finish();
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		
		switch (view.getId()) {			
			case R.id.one_opponent:
				// Both values must be nonzero, since MatchmakingActivity takes the single player
				// path when either one is 0.
				GameState.opponentCount = 1;
				GameState.maxOpponents = 1;
				
				// Start the Quick Match Activity
				intent = new Intent(this, MatchmakingActivity.class);
				break;
			case R.id.two_opponents:
				GameState.opponentCount = 2;
				GameState.maxOpponents = 2;
				
				// Start the Quick Match Activity
				intent = new Intent(this, MatchmakingActivity.class);
				break;
			case R.id.three_opponents:
				GameState.opponentCount = 3;
				GameState.maxOpponents = 3;
				
				// Start the Quick Match Activity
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
        Log.d("MatchOptions", "Starting match options activity");
        
        // load the layout
        setContentView(R.layout.activity_match_options);
        setBackgroundImage(R.drawable.home_screen_background);
        
        // Load the banner ad
        AdHelper.loadAd(this);
        
        // listen for clicks on our main menu buttons
        bindClickListeners();
	}	
}
