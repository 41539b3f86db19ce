// Device stand-in: tells the Device when an activity calls finishAffinity, which on Android
// closes every activity of the task below it too. Registered in robolectric.properties.
package standin.device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowTaskActivity extends ShadowActivity {

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        Device.taskFinishing = true;
    }
}
