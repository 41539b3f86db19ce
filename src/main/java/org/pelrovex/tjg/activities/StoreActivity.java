/*
 * Store menu whose four image buttons each open one screen: buying gems, earning gems through
 * RewardActivity, buying items or viewing owned items.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import org.pelrovex.tjg.R;

public class StoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StoreActivity";

    /**
     * Every id must be an ImageButton in activity_store; bindButtons sets this activity as the
     * click listener of each one.
     */
    private static final int[] storeButtonIds = {
            R.id.buy_gems,
            R.id.use_gems,
            R.id.view_items,
            R.id.earn_gems
    };

    private void bindButtons() {
        for (int id : storeButtonIds) {
            ImageButton button = findViewById(id);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The intent stays null for any view id outside the switch, so such a click starts
        // nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.buy_gems:
                Log.d(TAG, "Buy gems pressed");
                intent = new Intent(this, BuyGemsActivity.class);
                break;
            case R.id.earn_gems:
                Log.d(TAG, "Earn gems pressed");
                intent = new Intent(this, RewardActivity.class);
                break;
            case R.id.use_gems:
                Log.d(TAG, "Use gems pressed");
                intent = new Intent(this, BuyItemsActivity.class);
                break;
            case R.id.view_items:
                Log.d(TAG, "View my items pressed");
                intent = new Intent(this, OwnedItemsActivity.class);
                break;
        }

        if (intent != null) {
            // RewardActivity extends BaseActivity, so starting it finishes this store screen;
            // RewardActivity reopens the store when its ad ends.
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Starting activity");
        setContentView(R.layout.activity_store);
        setBackgroundImage(R.drawable.background_no_text);
        bindButtons();
    }
}
