/*
 * Shows every WorldScreen.Planet value as a level in a two-column grid. Unlike the other screens,
 * loading runs on the UI thread inside onCreate, so the loading layout is replaced at once; Back
 * starts PlayActivity.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.levels.LevelAdapter;
import org.pelrovex.tjg.world.WorldScreen;
import org.pelrovex.tjg.gameservices.AdHelper;

public class LevelSelectorActivity extends BaseActivity {

    private WorldScreen.Planet[] levels;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PlayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LevelSelectorActivity",  "Starting activity");
        setContentView(R.layout.activity_loading_light);
        loadLevels();
    }

    private void loadLevels() {
        // values() returns the planets in declaration order, which becomes the grid order.
        levels = WorldScreen.Planet.values();
        setContentView(R.layout.activity_level_selector);
        setBackgroundImage(R.drawable.background_no_text);
        AdHelper.loadAd(AndroidLauncher.activeScreen);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(AndroidLauncher.activeScreen, 2)); //controls grid format
        LevelAdapter adapter = new LevelAdapter(levels);
        rv.setAdapter(adapter);
    }
}
