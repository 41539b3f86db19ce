/*
 * Shows skin choices in a two-column RecyclerView grid backed by SkinAdapter, over the shared
 * background, with an ad loaded through AdHelper. Back returns to SettingsActivity, which as a
 * BaseActivity finishes this screen when it starts.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.skins.SkinAdapter;
import org.pelrovex.tjg.gameservices.AdHelper;

public class SkinsActivity extends BaseActivity  {
    private static final String TAG = "SkinsActivity";

    private void setupGrid() {
        setContentView(R.layout.activity_set_skins);
        setBackgroundImage(R.drawable.background_no_text);
        // activeScreen is this activity here, because super.onCreate runs first and sets the slot.
        AdHelper.loadAd(AndroidLauncher.activeScreen);

        RecyclerView recycler = findViewById(R.id.rv);
        recycler.setLayoutManager(new GridLayoutManager(AndroidLauncher.activeScreen, 2));

        RecyclerView.Adapter adapter = new SkinAdapter();
        recycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Starting activity");

        setupGrid();
    }
}
