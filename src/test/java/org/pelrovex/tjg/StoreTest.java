/*
 * Walks the store's three lists and the reward action. The product list comes from billing, while
 * the shop items and owned items come from the shop server chosen by useShopServer. The test
 * checks the text on the cards, waits for the images to load and checks the error notices. A
 * second test makes billing setup fail once, then pays for one product and checks the notice shown
 * on a second purchase of it. Each screen is opened from StoreActivity and left with back, so the
 * tests depend on that navigation order.
 */
package org.pelrovex.tjg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.b;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.pelrovex.tjg.activities.BuyGemsActivity;
import org.pelrovex.tjg.activities.BuyItemsActivity;
import org.pelrovex.tjg.activities.OwnedItemsActivity;
import org.pelrovex.tjg.activities.StoreActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoreTest extends AppTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Card images arrive after the rows are laid out, so the test waits until every card currently
     * laid out has a drawable.
     */
    private void waitForImages(RecyclerView grid) {
        device.waitFor("card images", 20000, () -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.item_image)).getDrawable() == null)
                    return false;
            return true;
        });
    }

    private void backToStore() {
        device.back();
        waitForScreen(StoreActivity.class);
    }

    private static long rewardVideosWatched() {
        return Games.h.a(GameAdapter.playServicesClient, true, "CgkIjLDtmqMYEAIQJQ").a().c().get(0).g();
    }

    @Test
    public void storeScreensShowProductsShopItemsOwnedItemsAndTheReward() throws Exception {
        useShopServer();
        home();
        device.click(R.id.store);
        waitForScreen(StoreActivity.class);

        // Four billing products are listed, and the fourth is the one the billing library reports
        // as unavailable. Its price must still have dollar-and-cents form.
        RecyclerView products = open(R.id.buy_gems, BuyGemsActivity.class, 4);
        View unavailable = products.getChildAt(3);
        assertEquals("Item unavailable", text(unavailable, R.id.item_name));
        assertEquals("In-app product android.test.item_unavailable", text(unavailable, R.id.item_description));
        assertTrue(text(unavailable, R.id.item_price).matches("\\$\\d\\.\\d\\d"));
        waitForImages(products);
        unavailable.performClick();
        // Trying to buy the unavailable product shows the billing error code instead of
        // completing.
        waitForText("Failed to purchase, error code: 3");
        backToStore();

        RecyclerView items = open(R.id.use_gems, BuyItemsActivity.class, 3);
        View rocket = items.getChildAt(2);
        assertEquals("Rocket", text(rocket, R.id.item_name));
        assertEquals("Carries you straight up for a while.", text(rocket, R.id.item_description));
        // Shop items are priced in gems: the price text is a bare number with the gem icon shown
        // beside it.
        assertEquals("10", text(rocket, R.id.item_price));
        assertEquals(View.VISIBLE, rocket.findViewById(R.id.price_gem_image).getVisibility());
        waitForImages(items);
        backToStore();

        RecyclerView owned = open(R.id.view_items, OwnedItemsActivity.class, 2);
        assertEquals("Shield", text(owned.getChildAt(0), R.id.item_name));
        // Owned items show their quantity followed by " x" where a price would go.
        assertEquals("3 x", text(owned.getChildAt(0), R.id.item_price));
        assertEquals("1 x", text(owned.getChildAt(1), R.id.item_price));
        waitForImages(owned);
        backToStore();

        device.click(R.id.earn_gems);
        // Earning gems adds 2 and stays on the store screen. The matching event count must then
        // reach 1.
        waitForText("Earned 2 gems.");
        assertTrue(device.top() instanceof StoreActivity);
        device.waitFor("reward video event", 20000, () -> rewardVideosWatched() == 1);
    }

    @Test
    public void billingSetupFailureAndPurchaseResponses() {
        home();
        device.click(R.id.store);
        waitForScreen(StoreActivity.class);

        b.failNextSetup(3);
        device.click(R.id.buy_gems);
        // When billing setup fails, the screen shows the response code and the product list stays
        // empty.
        waitForText("There was an error setting up billing. Response code: 3");
        assertEquals(0, ((RecyclerView) device.find(R.id.rv)).getChildCount());
        device.back();

        View purchased = open(R.id.buy_gems, BuyGemsActivity.class, 4).getChildAt(0);
        b.payNextPurchase();
        purchased.performClick();
        // A paid purchase is only visible in the activity's log, so the test waits for that log
        // line. No dialog may be open once it has settled.
        device.waitFor("purchase update", 20000, () -> ShadowLog.getLogsForTag("BuyGemsActivity").stream()
                .anyMatch(log -> log.msg.equals("Purchase info: android.test.purchased")));
        device.settle();
        assertNull(device.screen(), device.dialog());

        // Clicking the same product again after buying it brings up the already-owned notice,
        // which closes by itself after a while.
        purchased.performClick();
        device.waitFor("owned notice", 20000, () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog ->
                "You already own this item.".equals(((TextView) dialog.findViewById(R.id.text)).getText().toString())));
        device.waitFor("timed notice to close", 20000, () -> device.dialog() == null);
    }
}
