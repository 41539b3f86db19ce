// Stand-in for the obfuscated name under which the app's code uses the support library's
// AppCompatTextView (appcompat-v7 28.0.0): a plain subclass of it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class r extends AppCompatTextView {

    public r(Context context) {
        super(context);
    }

    public r(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public r(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
