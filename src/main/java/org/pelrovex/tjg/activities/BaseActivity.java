/*
 * Shared base for the app's screens. Each instance takes the static AndroidLauncher.activeScreen
 * slot in onCreate, first finishing whichever screen held it, so opening a new screen closes the
 * old one. It keeps the system UI hidden on creation and on every focus change. It loads
 * background images with Glide while skipping the memory cache. On finish it dismisses the
 * Notifier, releases Glide's hold on the root view and empties the slot. Subclasses must call
 * setContentView before setBackgroundImage or updateProfileViews, because both look views up by
 * id.
 */
package org.pelrovex.tjg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.games.Games;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.ImmersiveMode;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.world.LevelManager;
import org.pelrovex.tjg.util.SocialLinks;

public class BaseActivity extends Activity {
    protected void loadBackgroundImage(View imageView, int resource) {
        // A null view or one that is not an ImageView is ignored without error. Glide is bound to
        // activeScreen rather than to this, and skipMemoryCache keeps the decoded image out of
        // Glide's memory cache.
        if (imageView != null && imageView instanceof ImageView)
            Glide.with(AndroidLauncher.activeScreen)
                    .load(Integer.valueOf(resource))
                    .skipMemoryCache(true)
                    .into((ImageView)imageView);
    }

    protected void setBackgroundImage(int resource) {
        // The lookup goes through activeScreen, which onCreate has set to this activity, so a
        // layout with a background_image view must already be set.
        loadBackgroundImage(AndroidLauncher.activeScreen.findViewById(R.id.background_image), resource);
    }

    @Override
    public void finish() {
        // releaseViews posts its cleanup only while activeScreen is non-null, so the slot is
        // emptied last; clearing it first would skip the Glide cleanup.
        super.finish();
        Notifier.dismiss();
        releaseViews();
        AndroidLauncher.activeScreen = null;
    }

    protected void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        ImmersiveMode.setImmersiveMode(decorView);
    }

    public void updateProfileViews() {
        // Nothing is updated unless the shared client exists and its j() check passes. Each view
        // is optional per layout, and the exp and level lines are filled and shown only while
        // SocialLinks.linksEnabled is set; for example, 1200 points shows "Exp: 1200".
        if (GameAdapter.playServicesClient != null && GameAdapter.playServicesClient.j()) {
            View nameText = findViewById(R.id.name);
            if (nameText != null)
                ((TextView) nameText).setText(Games.m.b(GameAdapter.playServicesClient).c());

            View expText = findViewById(R.id.exp);
            if (expText != null && SocialLinks.linksEnabled) {
                ((TextView) expText).setText("Exp: " + LevelManager.getPoints());
                expText.setVisibility(View.VISIBLE);
            }

            View levelText = findViewById(R.id.level);
            if (levelText != null && SocialLinks.linksEnabled) {
                ((TextView) levelText).setText("Level: " + LevelManager.getLevel());
                levelText.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void releaseViews() {
        final View root = findViewById(R.id.root);
        if (root != null) {
            if (AndroidLauncher.activeScreen != null) {
                AndroidLauncher.activeScreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The slot is checked again because finish() clears it right after posting
                        // this, so clearMemory can be skipped when the runnable runs late.
                        Glide.clear(root);
                        if (AndroidLauncher.activeScreen != null)
                            Glide.get(AndroidLauncher.activeScreen).clearMemory();
                    }
                });
            }

            // A collection is requested whenever the layout has a root view, even when no Glide
            // cleanup could be posted.
            System.gc();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen itself; it only starts HomeActivity.
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The old screen is finished before the slot is reassigned, because its finish() nulls the
        // slot; the reverse order would clear the reference to this new screen.
        if (AndroidLauncher.activeScreen != null)
            AndroidLauncher.activeScreen.finish();

        AndroidLauncher.activeScreen = this;
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again on every focus change, whether focus is gained or lost.
        hideSystemUi();
    }
}
