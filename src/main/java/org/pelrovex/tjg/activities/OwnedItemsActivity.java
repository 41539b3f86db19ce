package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.store.InventoryAdapter;
import org.pelrovex.tjg.shop.OwnedItem;
import org.pelrovex.tjg.shop.Shop;
import org.pelrovex.tjg.gameservices.AdHelper;

public class OwnedItemsActivity extends BaseActivity {
	// Items
	private ArrayList<OwnedItem> items;
	
	/**
	 * Loads the owned items and populates them into our grid layout.
	 */
	private void loadItems() {
		// Start the async thread to load the inventory.
		new Thread (new Runnable() {
			// Shop.loadOwnedItems runs off the UI thread, and every view change is posted back
			// through runOnUiThread.
			@Override
			public void run() {
				// Load the items.
				items = Shop.loadOwnedItems();
				
				// Check the result.
				if (items == null) {
					// On a null result the loading layout stays on screen and no item grid is
					// shown. An empty list (none owned, or a failed load) shows an empty grid.
					return;
				}
				
				// Update the screen on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				        // Load our new layout
				        setContentView(R.layout.activity_owned_items);
				        // The layout must be set before R.id.rv is looked up, because the loading
				        // layout has no such view.
				        setBackgroundImage(R.drawable.background_no_text);
				        		        
				        // Load the banner ad
				        AdHelper.loadAd(AndroidLauncher.activeScreen);
				        
				        // Get the recycler view for our items
				        RecyclerView mRecyclerView = findViewById(R.id.rv);
				        
				        // Set a grid layout manager
				        GridLayoutManager llm = new GridLayoutManager(AndroidLauncher.activeScreen, 2);
				       	// The grid has 2 columns, so an odd item count leaves the last row half
				       	// full.
				       	mRecyclerView.setLayoutManager(llm);
				        
				       	// Build a new adapter from our item list
				        InventoryAdapter adapter = new InventoryAdapter(items);

				        // Attach our recycler view to our custom adapter
				        mRecyclerView.setAdapter(adapter);
					}
				});
			}
		}).start();
	}
	
	@Override
	public void onBackPressed() {
        // Start the Activity
        Intent intent = new Intent(this, StoreActivity.class);
        // This activity is not finished here, so it stays on the back stack under StoreActivity.
        startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // log this event
        Log.d("OwnedItemsActivity", "Starting activity");
        
        // Set the spinning circle layout.
        setContentView(R.layout.activity_loading_light);
        
        // Load the inventory and display the result.
        loadItems();
	}
}
