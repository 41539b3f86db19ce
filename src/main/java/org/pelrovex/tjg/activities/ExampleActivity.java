/*
 * Minimal screen that only logs its start, sets the home layout and applies the plain background;
 * it loads no data and binds no buttons.
 */
package org.pelrovex.tjg.activities;

import android.os.Bundle;
import android.util.Log;

import org.pelrovex.tjg.R;

public class ExampleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ExampleActivity",  "Starting activity");
        setContentView(R.layout.activity_home);
        setBackgroundImage(R.drawable.background_no_text); //sets the background image
    }
}
