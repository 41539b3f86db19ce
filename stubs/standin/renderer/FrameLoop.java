// Renderer stand-in: plays the GL thread's part for libGDX's Android graphics. On its own thread
// it hands the graphics the GL stand-in, calls onSurfaceChanged with the game view's size (which
// creates the game) and again when the laid-out size differs, then onDrawFrame every frame until
// stopped.
package standin.renderer;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import javax.microedition.khronos.opengles.GL10;

public final class FrameLoop extends Thread {

    private final AndroidGraphics graphics;
    private volatile boolean stopped;

    private FrameLoop(AndroidApplication app) {
        super("frame-loop");
        setDaemon(true);
        graphics = (AndroidGraphics) app.getGraphics();
    }

    public static FrameLoop start(AndroidApplication app) {
        FrameLoop loop = new FrameLoop(app);
        loop.start();
        return loop;
    }

    public long frames() {
        return graphics.getFrameId();
    }

    public void halt() {
        stopped = true;
        try {
            join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        Object gl = GLStandIn.create();
        graphics.setGL20((GL20) gl);
        Gdx.gl = Gdx.gl20 = (GL20) gl;

        View view = graphics.getView();
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        graphics.onSurfaceChanged((GL10) gl, width, height);
        while (!stopped) {
            // As a surface does, it takes the view's size once laid out (the game view sits above
            // the banner), and again whenever that changes.
            if (view.getWidth() > 0 && view.getHeight() > 0 && (view.getWidth() != width || view.getHeight() != height)) {
                width = view.getWidth();
                height = view.getHeight();
                graphics.onSurfaceChanged((GL10) gl, width, height);
            }
            graphics.onDrawFrame((GL10) gl);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
