/*
 * Main menu. onCreate sets the home layout, profile views and background, attaches this activity
 * as click listener to every button in buttonIds, and loads an ad. On the first creation with a
 * play services client it also shows a welcome message and makes the ad visible. onClick maps each
 * button to an activity to start, an external link opened with ACTION_VIEW, or finishAffinity().
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.games.Games;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.util.SocialLinks;

public class HomeActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the welcome is shown once per process rather than once per HomeActivity. It stays
     * true while the client is null, so a later creation with a client still shows it.
     */
    public static boolean showWelcome = true; //set to false once the welcome message is shown
    /**
     * Each ID must exist in activity_home, because bindButtons calls setOnClickListener without a
     * null check and a missing view throws a NullPointerException.
     */
    private static final int[] buttonIds = {R.id.play, R.id.achievements, R.id.high_scores,
        R.id.settings, R.id.exit, R.id.twitter, R.id.facebook, R.id.instagram, R.id.store};

    /**
     * Empty override, so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("HomeActivity",  "Starting home activity");
        setContentView(R.layout.activity_home);
        updateProfileViews();
        setBackgroundImage(R.drawable.home_screen_background); //sets the background image
        bindButtons();
        AdHelper.loadAd(this);

        //shows the welcome message
        if(showWelcome && GameAdapter.playServicesClient != null) {
            // The name comes from Games.m.b(client).c(); the 5 is passed straight through to
            // Notifier.show.
            Notifier.show("Welcome " + Games.m.b(GameAdapter.playServicesClient).c(), 5);
            AdHelper.setAdVisible(true);
            showWelcome = false;
        }
    }

    private void bindButtons(){

        //binds the buttonIds to this class
        for(int id : buttonIds){
            ImageButton btn = findViewById(id);
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for any ID not in the switch, so the final check skips startActivity.
        Intent intent = null;

        switch (v.getId()){

            case R.id.play:
                Log.d("HomeActivity",  "Play pressed");
                intent = new Intent(this, PlayActivity.class);
                break;

            case R.id.achievements:
                Log.d("HomeActivity",  "Achievements pressed");
                intent = new Intent(this, AchievementActivity.class);
                break;

            case R.id.high_scores:
                Log.d("HomeActivity",  "Leaderboards pressed");
                intent = new Intent(this, LeaderboardsActivity.class);
                break;

            case R.id.settings:
                Log.d("HomeActivity",  "Settings pressed");
                intent = new Intent(this, SettingsActivity.class);
                break;

            case R.id.store:
                Log.d("HomeActivity",  "Store pressed");
                intent = new Intent(this, StoreActivity.class);
                break;

            case R.id.exit:
                Log.d("HomeActivity",  "Exit pressed");
                // Returns at once, since there is no intent to start.
                finishAffinity();
                return;

            case R.id.facebook:
                Log.d("HomeActivity",  "Facebook pressed");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(SocialLinks.facebookUrl));
                break;

            case R.id.twitter:
                Log.d("HomeActivity",  "Twitter pressed");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(SocialLinks.twitterUrl));
                break;

            case R.id.instagram:
                Log.d("HomeActivity",  "Instagram pressed");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(SocialLinks.instagramUrl));
                break;
        }

        if(intent != null)
            startActivity(intent);
    }
}
