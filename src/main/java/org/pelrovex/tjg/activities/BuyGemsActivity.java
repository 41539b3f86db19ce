/*
 * Lists gem products and receives purchase updates. onCreate shows a loading layout, stores itself
 * in the static instance and builds GameAdapter.billingClient with this activity passed in.
 * loadSkus, on a background thread, starts the billing connection only when the play services
 * client passes its j() check. On a setup code of 0 it queries four fixed product IDs and appends
 * each result to skuItems as a ProductItem. The same thread then swaps in a two-column grid bound
 * to skuItems, and finish() clears the static instance.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.billingclient.api.b;
import com.android.billingclient.api.d;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;

import java.util.ArrayList;
import java.util.List;

import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.activities.store.ProductAdapter;
import org.pelrovex.tjg.activities.store.ProductItem;
import org.pelrovex.tjg.gameservices.AdHelper;

public class BuyGemsActivity extends BaseActivity implements h {

    /**
     * Static handle to the live activity, set in onCreate and cleared in finish(); the loading
     * thread uses it as the Context for the ad and the grid.
     */
    public static BuyGemsActivity instance;
    /**
     * Grid data, created by the loading thread and appended to by the product query callback; the
     * adapter holds this same list.
     */
    private ArrayList<ProductItem> skuItems;

    @Override
    public void onBackPressed() {
        // Back starts StoreActivity with a new intent; this activity is not finished here.
        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish(){
        super.finish();
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BuyGemsActivity",  "Starting activity");
        setContentView(R.layout.activity_loading_light);
        instance = this;
        // Must come after instance is set, since instance is what gets passed in; loadSkus relies
        // on billingClient already being built.
        GameAdapter.billingClient = b.a(instance).a(instance).a();

        loadSkus();
    }

    private void loadSkus(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                skuItems = new ArrayList<>();

                // Without a client, or when its j() is false, no billing request is made and the
                // grid is bound to an empty skuItems.
                if(GameAdapter.playServicesClient != null && GameAdapter.playServicesClient.j()){
                    GameAdapter.billingClient.a(new d() {
                        @Override
                        public void a() {
                            Log.d("BuyGemsActivity",  "Billing setup disconnected.");
                        }

                        @Override
                        public void a(int billingResponseCode) {
                            Log.d("BuyGemsActivity",  "Billing setup finished with code: " + billingResponseCode);

                            // Code 0 is the only setup result that goes on to query products; any
                            // other code is shown to the user along with the code.
                            if(billingResponseCode == 0){
                                Log.d("BuyGemsActivity",  "Billing setup successful.");

                                List<String> skuList = new ArrayList<>();
                                skuList.add("android.test.purchased");
                                skuList.add("android.test.canceled");
                                skuList.add("android.test.refunded");
                                skuList.add("android.test.item_unavailable");

                                // Builds the query from the four IDs with type "inapp", then
                                // passes the built params together with the result callback.
                                j.a params = j.c();
                                params.a(skuList).a("inapp");
                                GameAdapter.billingClient.a(params.a(), new k() {
                                    @Override
                                    public void a(int responseCode, List<i> skuDetailsList) {
                                        // Products are added only for code 0 with a non-null list;
                                        // a null list or any other code shows the error with the
                                        // code.
                                        if(responseCode == 0 && skuDetailsList != null){
                                            Log.d("BuyGemsActivity",  "Number of results: " + skuDetailsList.size());
                                            Log.d("BuyGemsActivity",  "Response code: " + responseCode);

                                            for(i details : skuDetailsList){
                                                Log.d("BuyGemsActivity",  "Sku info: " + details.d());
                                                Log.d("BuyGemsActivity",  "Sku info: " + details.b());
                                                Log.d("BuyGemsActivity",  "Sku info: " + details.c());
                                                Log.d("BuyGemsActivity",  "Sku info: " + details.e());

                                                skuItems.add(new ProductItem(details));
                                            }
                                        }else{
                                            Notifier.show("Error loading items from the store. Response code: " + responseCode);
                                        }
                                    }
                                });
                            }else{
                                Notifier.show("There was an error setting up billing. Response code: " + billingResponseCode);
                            }
                        }
                    });
                }

                // Posted right after the setup request is issued; the adapter gets the skuItems
                // list object itself, which the query callback also appends to.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setContentView(R.layout.activity_buy_gems);
                        setBackgroundImage(R.drawable.background_no_text);
                        AdHelper.loadAd(instance);
                        RecyclerView rv = findViewById(R.id.rv);
                        rv.setLayoutManager(new GridLayoutManager(instance, 2)); //controls grid format
                        ProductAdapter adapter = new ProductAdapter(skuItems);
                        rv.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    /**
     * Purchase callback: for code 0 and a non-null list it logs five fields of each non-null g,
     * and does nothing else with them.
     */
    @Override
    public void a(int responseCode, List<g> purchases) {
        Log.d("BuyGemsActivity",  "Purchase updated with response code: " + responseCode);
        if(responseCode == 0 && purchases != null){
            for(g purchase : purchases){
                if(purchase != null){
                    Log.d("BuyGemsActivity",  "Purchase info: " + purchase.a());
                    Log.d("BuyGemsActivity",  "Purchase info: " + purchase.b());
                    Log.d("BuyGemsActivity",  "Purchase info: " + purchase.c());
                    Log.d("BuyGemsActivity",  "Purchase info: " + purchase.e());
                    Log.d("BuyGemsActivity",  "Purchase info: " + purchase.d());
                }
            }
        }
    }
}
