package org.pelrovex.tjg;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.games.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.pelrovex.tjg.activities.HomeActivity;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.world.GameState;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;
import standin.device.Device;

/**
 * Base for tests that run the app as a person does, through the device stand-in. Resets what the
 * app and the stand-ins keep in statics, which outlive a test under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Device device;

    @Before
    public void resetApp() {
        StandIn.reset();
        HomeActivity.showWelcome = true;
        AndroidLauncher.activeScreen = null;
        GameState.opponentCount = 0;
        GameState.maxOpponents = 0;
        GameState.participants = null;
        GameState.realTimeRoom = null;
        GameState.roomId = null;
        GameState.startedCount = 0;
        GameState.lastTime = 0;
        GameState.lobbyPlayers.clear();
        Player.totalScore = 0;
        Settings.audioEnabled = true;
        Settings.notificationsEnabled = true;
        device = new Device();
    }

    @After
    public void stopApp() {
        if (device.frameLoop != null)
            device.frameLoop.halt();
        Scene.setScene(null);
    }

    /** Points the shop server setting at the shop server stand-in. */
    protected void useShopServer() throws Exception {
        Settings.shopServer = ShopServer.start();
    }

    /** Launches the app from its launcher and waits for Home. */
    protected HomeActivity home() {
        device.launch(AndroidLauncher.class);
        return waitForScreen(HomeActivity.class);
    }

    protected <T> T waitForScreen(Class<T> type) {
        device.waitFor(type.getSimpleName(), 20000, () -> type.isInstance(device.top()));
        device.settle();
        return type.cast(device.top());
    }

    /** Taps the button and waits for its screen's list to show this many cards. */
    protected RecyclerView open(int button, Class<?> screen, int cards) {
        device.click(button);
        waitForScreen(screen);
        device.waitFor(cards + " cards", 20000, () -> device.find(R.id.rv) != null
                && ((RecyclerView) device.find(R.id.rv)).getChildCount() == cards);
        device.settle();
        return (RecyclerView) device.find(R.id.rv);
    }

    /** Waits until the screen shows the text. */
    protected void waitForText(String text) {
        device.waitFor("\"" + text + "\"", 20000, () -> device.screen().contains(text));
    }
}
