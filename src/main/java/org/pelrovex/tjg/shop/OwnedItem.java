/*
 * Holds one owned item read from a JSON object. Each key is read in its own try block, so a
 * missing or mistyped key only prints a stack trace and leaves that field at 0 or null while the
 * other fields still load; a null object leaves every field at its default.
 */
package org.pelrovex.tjg.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnedItem {

    public int itemId;
    public int quantity;
    public String name;
    public String image;
    public String description;

    public OwnedItem(JSONObject json) {
        if (json != null) {

            try {
                itemId = json.getInt("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                quantity = json.getInt("quantity");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                name = json.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                image = json.getString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                description = json.getString("description");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
