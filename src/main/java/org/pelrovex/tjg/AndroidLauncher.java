/*
 * Hosts the libGDX game in one activity, stacking the game view above a bottom-aligned banner
 * inside a RelativeLayout and keeping itself and the active screen in static fields that other
 * code reads. onCreate sets instance first. It then wires foreground audio, the banner, the game
 * adapter and settings, opens the sign-in activity and starts menu music. visibilityHandler lets
 * other code hide or show the banner by message code, and onDestroy clears both statics so
 * isRunning reports false.
 */
package org.pelrovex.tjg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;

import org.pelrovex.tjg.activities.BaseActivity;
import org.pelrovex.tjg.activities.ConfirmationActivity;
import org.pelrovex.tjg.activities.PostGameActivity;
import org.pelrovex.tjg.activities.SignInActivity;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.ForegroundTracker;
import org.pelrovex.tjg.util.Settings;

public class AndroidLauncher extends AndroidApplication {

    public static AndroidLauncher instance;
    public static BaseActivity activeScreen;

    private AdView adView;
    @SuppressLint("HandlerLeak")
    public static final Handler visibilityHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    instance.adView.setVisibility(View.GONE);
                    break;
                case 1:
                    instance.adView.a(AdHelper.buildAdRequest());
                    instance.adView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public static boolean isRunning(){
        return instance != null;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because the GameAdapter callbacks below and visibilityHandler
        // reach the activity through this static.
        instance = this;

        ForegroundTracker.init(getApplication(), new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                // Music resumes on return to the foreground only while some screen is registered
                // in activeScreen, which onDestroy clears.
                if(activeScreen != null){
                    AudioManager.playSound(R.raw.menu_background);
                }
            }

            @Override
            public void onBackground() {
                AudioManager.stopSound();
            }
        });

        //Build relative layout
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //Initialize ad
        adView = new AdView(this);
        // The id is used twice: the game view's ABOVE rule refers to it, and AdHelper.loadAd looks
        // the banner up by it.
        adView.setId(R.id.adView);
        adView.setAdSize(d_2.a);
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(adParams);
        relativeLayout.addView(adView);

        //Initialize libGDX
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.hideStatusBar = true;
        config.useWakelock = true;
        // Requests 8 stencil bits and 2 multisampling samples for the GL surface.
        config.stencil = 8;
        config.numSamples = 2;
        // The anonymous adapter fills in the two screen-opening hooks with activities started from
        // instance.
        View gameView = initializeForView(new GameAdapter() {
            @Override
            public void openPostGame() {
                startActivity(new Intent(instance, PostGameActivity.class));
            }

            @Override
            public void openConfirmation() {
                startActivity(new Intent(instance, ConfirmationActivity.class));
            }
        }, config);

        //Initialize settings
        Settings.load();

        //Add libGDX view to RelativeLayout
        RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        gameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Keeps the game view above the banner rather than overlapping it.
        gameParams.addRule(RelativeLayout.ABOVE, adView.getId());
        gameView.setLayoutParams(gameParams);
        relativeLayout.addView(gameView);

        //Open SignIn Activity and play audio
        startActivity(new Intent(this, SignInActivity.class));
        AudioManager.playSound(R.raw.menu_background);

        setContentView(relativeLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from dismissing is swallowed so the static references below are still
        // cleared.
        try{
            Notifier.dismiss();
        }catch (Exception e){

        }
        activeScreen = null;
        instance = null;
        // finishAndRemoveTask exists only from API 21, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAndRemoveTask();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result decides. A grant reopens sign-in, while a denial or an empty
        // result array calls exit().
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startActivity(new Intent(this, SignInActivity.class));
        else
            exit();
    }
}
