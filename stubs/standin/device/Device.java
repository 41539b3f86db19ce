// Device stand-in: under Robolectric nothing plays Android's activity manager, so this does, for
// one task: it starts the activities the app asks for (pausing and stopping the one below),
// resumes the one below when the top one finishes, closes the whole task on finishAffinity,
// starts the game view's frame loop once the launcher is shown, lets media play as silent
// fakes, and keeps the intents meant for other apps. Runs and tests drive the app through it.
package standin.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.renderer.FrameLoop;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    /** Set by ShadowTaskActivity when an activity calls finishAffinity. */
    static volatile boolean taskFinishing;

    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents for other apps (view links, pickers, resolutions), in the order they were sent. */
    public final List<Intent> outside = new ArrayList<>();
    public FrameLoop frameLoop;
    /** Prints each screen as it is shown. */
    public boolean trace;
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();

    public Device() {
        taskFinishing = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Holds the device tilted sideways: x is the accelerometer's x reading (m/s^2). */
    public void tilt(float x) {
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] { x, 0f, 9.81f }).setTimestamp(System.nanoTime()).build());
    }

    /** A finger taps the view at (x, y), in the view's pixels. */
    public void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Starts the app as the launcher does and waits until it has settled. */
    public Activity launch(Class<? extends Activity> launcher) {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, launcher));
        settle();
        return top();
    }

    public Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).get();
    }

    public boolean closed() {
        return task.isEmpty();
    }

    /** Runs the main looper and the task until nothing has changed for a while. */
    public void settle() {
        int quiet = 0;
        while (quiet < 8) {
            quiet = step() ? 0 : quiet + 1;
            pause(40);
        }
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for " + what + "; screen:\n" + screen());
            step();
            pause(20);
        }
    }

    public void click(int viewId) {
        View view = find(viewId);
        if (view == null)
            throw new AssertionError("No view " + app.getResources().getResourceEntryName(viewId) + " on\n" + screen());
        view.performClick();
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** The view with this id in the shown dialog, else in the top activity. */
    public View find(int viewId) {
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(viewId) : null;
        return view != null || top() == null ? view : top().findViewById(viewId);
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What a person sees: the top activity's texts, then the shown dialog's. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append(top == null ? "(app closed)" : top.getClass().getSimpleName()).append('\n');
        if (top != null)
            describe(top.getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("[dialog]\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
        else if (view instanceof ImageButton && view.getContentDescription() != null)
            out.append("  [").append(view.getContentDescription()).append("]\n");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), out);
    }

    private boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        if (taskFinishing) {
            taskFinishing = false;
            for (ActivityController<? extends Activity> c : task)
                markFinishing(c.get());
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = task.get(i);
            if (!c.get().isFinishing())
                continue;
            boolean wasTop = i == task.size() - 1;
            task.remove(i);
            if (wasTop) {
                c.pause();
                if (!task.isEmpty() && !top().isFinishing())
                    task.get(task.size() - 1).restart().resume().topActivityResumed(true);
            }
            c.stop().destroy();
            changed = true;
        }
        if (task.isEmpty() && frameLoop != null) {
            frameLoop.halt();
            frameLoop = null;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            start(next);
            changed = true;
        }
        return changed;
    }

    private void start(Intent intent) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            outside.add(intent);
            return;
        }
        ActivityController<? extends Activity> below = task.isEmpty() ? null : task.get(task.size() - 1);
        if (below != null)
            below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        task.add(c);
        c.create().start().postCreate(null).resume().visible().topActivityResumed(true);
        if (below != null)
            below.stop();
        if (trace)
            System.out.println("== shown\n" + screen());
        if (c.get() instanceof AndroidApplication && frameLoop == null)
            frameLoop = FrameLoop.start((AndroidApplication) c.get());
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))
            return null;
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void markFinishing(Activity activity) {
        try {
            Field finished = Activity.class.getDeclaredField("mFinished");
            finished.setAccessible(true);
            finished.setBoolean(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
