/*
 * Shows the shop's items in a two-column grid. onCreate puts up a loading layout, and loadItems
 * fetches the items from Shop.loadItems() on a background thread. It then posts to the UI thread
 * to swap in the store layout, load an ad and bind a StoreAdapter. Back starts StoreActivity
 * rather than popping this screen.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.store.StoreAdapter;
import org.pelrovex.tjg.shop.Shop;
import org.pelrovex.tjg.shop.ShopItem;
import org.pelrovex.tjg.gameservices.AdHelper;

public class BuyItemsActivity extends BaseActivity{

    /**
     * Set from the background thread before the UI runnable reads it.
     */
    private ArrayList<ShopItem> items;

    @Override
    public void onBackPressed() {
        // Starts a new StoreActivity; this activity is not finished.
        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BuyItemsActivity",  "Starting activity");
        setContentView(R.layout.activity_loading_light);

        loadItems();
    }

    private void loadItems(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                //loads the items
                items = Shop.loadItems();
                // On a null result the loading layout stays up and no grid is built; an empty list
                // (a failed load) shows an empty grid.
                if(items != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setContentView(R.layout.activity_buy_items);
                            setBackgroundImage(R.drawable.background_no_text);
                            // The ad and the grid's layout manager use
                            // AndroidLauncher.activeScreen as their context, not this activity.
                            AdHelper.loadAd(AndroidLauncher.activeScreen);

                            RecyclerView rv = findViewById(R.id.rv);
                            rv.setLayoutManager(new GridLayoutManager(AndroidLauncher.activeScreen, 2)); //controls grid format
                            StoreAdapter adapter = new StoreAdapter(items);
                            rv.setAdapter(adapter);
                        }
                    });
                }
            }
        }).start();
    }
}
