/*
 * Drives the Shop loaders against a local HTTPS server from ShopServer. Its /answer/ context
 * replies with whatever body the test last stored in answer, so each test can script the raw
 * reply. The @Before method registers that context, points Settings.shopServer at it and clears
 * Shop's cached items by reflection. The tests check how bare numbers, empty lists and mistyped
 * keys are parsed. They check that a loaded item list is reused while owned items are fetched on
 * every call, how the store screens react to failed or empty loads, and what claimReward returns.
 */
package org.pelrovex.tjg;

import com.google.android.gms.ads.reward.b;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.pelrovex.tjg.activities.BuyItemsActivity;
import org.pelrovex.tjg.activities.OwnedItemsActivity;
import org.pelrovex.tjg.activities.StoreActivity;
import org.pelrovex.tjg.shop.OwnedItem;
import org.pelrovex.tjg.shop.RewardType;
import org.pelrovex.tjg.shop.Shop;
import org.pelrovex.tjg.shop.ShopItem;
import org.pelrovex.tjg.shop.result.ClaimResult.ClaimStatus;
import org.pelrovex.tjg.util.Settings;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ShopRulesTest extends AppTest {

    /**
     * Volatile because the reply is read on the HTTP server's handler thread while tests write it
     * on their own thread.
     */
    private static volatile String answer;
    /**
     * Counts every request the /answer/ context receives, so a test can tell whether a loader went
     * to the network or used its cache.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * The server is reached through a static field and outlives a single test, so the context is
     * registered only on the first run; registering the same path twice would fail.
     */
    private static boolean answering;

    /** Points the shop server setting at an address of the stand-in's server that answers `answer`. */
    @Before
    public void answerFromTest() throws Exception {
        String base = ShopServer.start();
        if (!answering) {
            Field server = ShopServer.class.getDeclaredField("server");
            server.setAccessible(true);
            ((HttpsServer) server.get(null)).createContext("/answer/", exchange -> {
                requests.incrementAndGet();
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            answering = true;
        }
        // Every load issued after this line goes to the scripted context instead of the normal
        // shop routes.
        Settings.shopServer = base + "/answer";
        // Nulling Shop's static items field forgets any list cached by an earlier test, so the
        // next loadItems call really asks the server.
        Field items = Shop.class.getDeclaredField("items");
        items.setAccessible(true);
        items.set(null, null);
    }

    @Test
    public void bareNumberIsAnErrorCodeWhileZeroAndAnswersWithoutItemsShowTheJsonNotice() {
        home();
        waitForText("Welcome Local Player");
        // Dialogs shown before this point are counted so that only the notices caused by the three
        // loads below are checked.
        int shown = ShadowDialog.getShownDialogs().size();

        // "12" yields an empty list without a notice, while "0" yields an empty list plus the JSON
        // error notice. The test waits for the notice before going on.
        answer = "12";
        assertTrue(Shop.loadOwnedItems().isEmpty());
        answer = "0";
        assertTrue(Shop.loadOwnedItems().isEmpty());
        waitForText("Failed to load items, JSON Error.");
        // A body with an owned list but no items key also makes loadItems return empty, which must
        // raise a second notice: shown + 2 in total.
        answer = "{\"owned\":[]}";
        assertTrue(Shop.loadItems().isEmpty());
        device.waitFor("second notice", 20000, () -> ShadowDialog.getShownDialogs().size() >= shown + 2);
        device.settle();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertTrue(device.screen().contains("Failed to load items, JSON Error."));
    }

    @Test
    public void itemsWithMissingOrMistypedKeysKeepTheRestAndLoadItemsAsksOnce() {
        // Fields that are missing or of the wrong type fall back to defaults while the rest are
        // kept. The string price "free" becomes 0, and the absent description stays null.
        answer = "{\"items\":[{\"store_id\":4,\"price\":\"free\",\"name\":\"Gem pack\"}]}";
        List<ShopItem> first = Shop.loadItems();
        ShopItem item = first.get(0);
        assertEquals(4, item.storeId);
        assertEquals(0, item.price);
        assertEquals("Gem pack", item.name);
        assertNull(item.description);

        // A non-empty items list is cached: the second call returns the very same list object,
        // even though the server now answers with an empty list, and no request is made.
        int asked = requests.get();
        answer = "{\"items\":[]}";
        assertSame(first, Shop.loadItems());
        assertEquals(1, first.size());
        assertEquals(asked, requests.get());

        // loadOwnedItems is not cached, so exactly one more request is counted. Keys absent from
        // this entry give itemId 0 and a null name.
        answer = "{\"items\":[{\"quantity\":2,\"image\":\"gem.png\"}]}";
        OwnedItem owned = Shop.loadOwnedItems().get(0);
        assertEquals(2, owned.quantity);
        assertEquals("gem.png", owned.image);
        assertEquals(0, owned.itemId);
        assertNull(owned.name);
        assertEquals(asked + 1, requests.get());
    }

    @Test
    public void failedAndEmptyLoadsLeaveTheSpinnerAndAFailedItemsLoadIsAskedAgain() throws Exception {
        home();
        device.click(R.id.store);
        answer = "12";
        // The third argument to open is the expected row count. An error-code body leaves the list
        // empty and the screen open.
        assertEquals(0, open(R.id.use_gems, BuyItemsActivity.class, 0).getChildCount());
        device.back();
        // Switching to the regular shop server shows that the earlier failed items load was not
        // cached: the next visit loads three items.
        useShopServer();
        assertEquals(3, open(R.id.use_gems, BuyItemsActivity.class, 3).getChildCount());
        device.back();

        // Pointing back at the scripted context shows that an empty owned-items reply also leaves
        // an empty list on the screen.
        Settings.shopServer = ShopServer.start() + "/answer";
        answer = "{\"items\":[]}";
        assertEquals(0, open(R.id.view_items, OwnedItemsActivity.class, 0).getChildCount());
        device.back();

        b.failNextLoad(3);
        device.click(R.id.earn_gems);
        // A failed reward-ad load shows the error code and leaves the user on the store screen.
        waitForText("Failed to load reward ad, error code: 3");
        assertTrue(device.top() instanceof StoreActivity);
    }

    @Test
    public void claimRewardSucceedsWithTwoGemsForARewardAndFailsWithoutOne() {
        // A completed-video reward is worth 2 gems. A null reward type gives FAILED_UNKNOWN with a
        // count of 0.
        assertEquals(ClaimStatus.SUCCESS, Shop.claimReward(RewardType.REWARD_VIDEO_COMPLETE).status);
        assertEquals(2, Shop.claimReward(RewardType.REWARD_VIDEO_COMPLETE).count);
        assertEquals(ClaimStatus.FAILED_UNKNOWN, Shop.claimReward(null).status);
        assertEquals(0, Shop.claimReward(null).count);
    }
}
