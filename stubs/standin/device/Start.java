// The start: launches AndroidLauncher under Robolectric as a device launches it, with the
// stand-ins and the frame loop running, and prints each screen it reaches. Optional steps
// (system property "steps", space separated): a view id name taps that view, "back" presses
// back, "wait" lets the app run a few seconds more.
package standin.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.player.Player;
import org.pelrovex.tjg.scene.Scene;
import org.pelrovex.tjg.util.Settings;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Settings.shopServer = ShopServer.start();
            Device device = new Device();
            device.trace = true;
            device.launch(AndroidLauncher.class);
            device.waitFor("the home screen", 30000, () -> device.top() != null
                    && device.top().getClass().getSimpleName().equals("HomeActivity"));
            device.settle();
            System.out.println("== start\n" + device.screen());
            String steps = System.getProperty("steps", "").trim();
            for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
                if (step.equals("back")) {
                    device.back();
                } else if (step.equals("wait")) {
                    Device.pause(3000);
                    device.settle();
                } else {
                    device.click(device.app.getResources().getIdentifier(step, "id", device.app.getPackageName()));
                }
                System.out.println("== " + step + "\n" + device.screen());
                if (device.top() instanceof AndroidLauncher)
                    System.out.println("  game view: " + Scene.getCurrent().getClass().getSimpleName()
                            + ", score " + Player.totalScore);
            }
            System.out.println("frames drawn by the frame loop: " + device.frameLoop.frames());
            System.out.println("intents for other apps: " + device.outside);
        }
    }
}
