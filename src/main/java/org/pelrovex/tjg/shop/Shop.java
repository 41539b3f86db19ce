/*
 * Talks to the shop server: both loaders post a fixed email field to their endpoint, treat a reply
 * that is a whole integer as an error code, and otherwise read an items array into ShopItem or
 * OwnedItem objects. The store list is kept after its first full load, while owned items are
 * fetched on every call. Parse problems are logged and shown through Notifier, and the loaders
 * return an empty or partial list rather than null.
 */
package org.pelrovex.tjg.shop;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.shop.result.ClaimResult;
import org.pelrovex.tjg.util.HttpsClient;
import org.pelrovex.tjg.util.Settings;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop {

    /**
     * Set by the first loadItems that reads the items list, and never cleared here; until then
     * each call asks the server again.
     */
    private static ArrayList<ShopItem> items;

    /**
     * A reply that is only an integer, such as "3", is an error code; null or any other text, such
     * as a JSON body, gives 0. A reply of "0" also gives 0 and then fails JSON parsing.
     */
    private static int parseErrorCode(String output) {
        if (output != null) {
            try {
                int errorCode = Integer.valueOf(output);
                Log.d("Shop", "Error found: " + errorCode);
                return errorCode;
            } catch (NumberFormatException ignored) {
            }
        }

        return 0;
    }

    /**
     * A failed or partial load is returned but not stored, so the next call asks the server again;
     * after a full read every caller gets that same list object.
     */
    public static ArrayList<ShopItem> loadItems() {

        if (items != null) return items;
        ArrayList<ShopItem> loaded = new ArrayList<>();

        HashMap<String, String> data = new HashMap<>();
        data.put("email", "player@mail.example");

        String result = HttpsClient.postRequestLogged(data, Settings.shopServer + "/server/index.php/getItems");

        int errCode = parseErrorCode(result);
        if (result != null && errCode == 0) {

            JSONObject parsedResult = null;
            try {
                parsedResult = new JSONObject(result);
                JSONArray jsonArray;

                // In org.json, get throws JSONException for an absent key, so a reply without
                // items goes to the catch below.
                if(parsedResult.get("items") != null){
                    jsonArray = parsedResult.getJSONArray("items");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object throws ClassCastException, which the
                        // catch here does not handle.
                        JSONObject json = (JSONObject) jsonArray.get(i);

                        Log.d("Shop", "Added an item!");
                        loaded.add(new ShopItem(json));
                    }

                    Log.d("Shop", "All Items: " + jsonArray);
                    items = loaded;

                } else {
                    Notifier.show("Failed to load items.");
                }
            } catch (JSONException e) {
                Log.d("Shop", "JSON Exception: " + e.getMessage());
                Notifier.show("Failed to load items, JSON Error.");
                e.printStackTrace();
            }

        } else {
            Log.d("Shop", "An error occurred loading shop items from server. Error Code: " + errCode);
        }

        return loaded;
    }

    /**
     * Answers without contacting the server: any non-null type succeeds with a count of 2, and
     * null fails as unknown with a count of 0.
     */
    public static ClaimResult claimReward(RewardType type) {

        if(type != null) {
            return new ClaimResult(ClaimResult.ClaimStatus.SUCCESS, 2);
        }

        return new ClaimResult(ClaimResult.ClaimStatus.FAILED_UNKNOWN, 0);
    }

    public static ArrayList<OwnedItem> loadOwnedItems() {
        ArrayList<OwnedItem> owned = new ArrayList<>();

        HashMap<String, String> data = new HashMap<>();
        data.put("email", "player@mail.example");

        String result = HttpsClient.postRequestLogged(data, Settings.shopServer + "/server/index.php/getOwnedItems");

        int errCode = parseErrorCode(result);
        if (result != null && errCode == 0) {

            JSONObject parsedResult = null;
            try {
                parsedResult = new JSONObject(result);
                JSONArray jsonArray;

                if(parsedResult.get("items") != null){
                    jsonArray = parsedResult.getJSONArray("items");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = (JSONObject) jsonArray.get(i);

                        Log.d("Shop", "Added an item!");
                        owned.add(new OwnedItem(json));
                    }

                    Log.d("Shop", "All Items: " + jsonArray);

                } else {
                    Notifier.show("Failed to load items.");
                }
            } catch (JSONException e) {
                Log.d("Shop", "JSON Exception: " + e.getMessage());
                Notifier.show("Failed to load items, JSON Error.");
                e.printStackTrace();
            }

        } else {
            Log.d("Shop", "An error occurred loading your items from server. Error Code: " + errCode);
        }

        return owned;
    }
}
