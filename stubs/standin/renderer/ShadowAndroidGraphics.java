// Renderer stand-in (no EGL or GL under Robolectric): a Robolectric shadow that lets libGDX's
// Android graphics start without EGL. Registered in robolectric.properties.
package standin.renderer;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    /** EGL's native init is not there to ask; GLStandIn answers for GL ES 2.0. */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
