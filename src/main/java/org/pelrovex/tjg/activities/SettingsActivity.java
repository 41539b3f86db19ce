/*
 * Settings screen that edits the static Settings fields and saves after every change. Two
 * checkboxes switch audio and notifications. A spinner picks one of seven fixed resolution
 * strings. Two image buttons either sign out or open SkinsActivity. onCreate inflates the layout,
 * loads an ad and binds click listeners. It copies the current Settings into the widgets, then
 * attaches the spinner listener and selects the saved resolution.
 */
package org.pelrovex.tjg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.google.android.gms.games.Games;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.Settings;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "SettingsActivity";

    private static final int[] clickableButtonIds = {
            R.id.sign_out_button,

            R.id.skins_button
    };

    private static final int[] checkboxIds = {
            R.id.enableAudio,
            R.id.enableNotifications
    };

    /**
     * Each entry must be two integers joined by one "x". onItemSelected stores the first number as
     * gameHeight and the second as gameWidth, and getResolutionIndex rebuilds the string in that
     * same order.
     */
    private String[] resolutions = {
            "1280x720",
            "1600x900",
            "1920x1080",
            "2176x1224",
            "2304x1296",
            "2540x1440",
        "3840x2160"
    };

    /**
     * Every id must exist in activity_settings with the expected widget type; a missing id leaves
     * a null view, and setOnClickListener then throws.
     */
    private void bindClickListeners() {
        for (int id : clickableButtonIds) {
            ImageButton button = findViewById(id);
            button.setOnClickListener(this);
        }

        for (int id : checkboxIds) {
            CheckBox box = findViewById(id);
            box.setOnClickListener(this);
        }
    }

    public int getResolutionIndex() {
        // With gameHeight 1920 and gameWidth 1080 this builds "1920x1080", which gives index 2.
        String resolution = Settings.gameHeight + "x" + Settings.gameWidth;
        for (int i = 0; i < resolutions.length; i ++) {
            if (resolutions[i].equals(resolution)) {
                return i;
            }
        }
        // A saved size that is not in the list falls back to the first entry.
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enableAudio:
                // The new state is read after the click has toggled the box. The menu sound is
                // played after saving whichever way the box was set.
                Settings.audioEnabled = ((CheckBox)findViewById(R.id.enableAudio)).isChecked();
                Settings.save();
                AudioManager.playSound(R.raw.menu_background);
                break;
            case R.id.enableNotifications:
                Settings.notificationsEnabled = ((CheckBox)findViewById(R.id.enableNotifications)).isChecked();
                Settings.save();
                break;
            case R.id.sign_out_button:
                Log.d(TAG, "Sign out pressed");
                // The client's sign-out calls run only if a client exists. finishAffinity then
                // closes this screen and those below it in the task in either case.
                if (GameAdapter.playServicesClient != null) {
                    Games.b(GameAdapter.playServicesClient);
                    GameAdapter.playServicesClient.g();
                }
                finishAffinity();
                break;
            case R.id.skins_button:
                Log.d(TAG, "Skins button pressed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Intent uses AndroidLauncher.instance as its context. SkinsActivity,
                        // as a BaseActivity, finishes this screen once it is created.
                        startActivity(new Intent(AndroidLauncher.instance, SkinsActivity.class));
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "Starting settings activity");
        setContentView(R.layout.activity_settings);
        setBackgroundImage(R.drawable.home_screen_background);
        AdHelper.loadAd(this);
        bindClickListeners();

        ((CheckBox)findViewById(R.id.enableAudio)).setChecked(Settings.audioEnabled);
        ((CheckBox)findViewById(R.id.enableNotifications)).setChecked(Settings.notificationsEnabled);
        Spinner spinner = findViewById(R.id.res_options);
        // The adapter is backed by the resolutions array, so positions match the array indices
        // checked in onItemSelected.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, resolutions);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(this);
        // The listener is attached before the saved index is selected.
        spinner.setSelection(getResolutionIndex());
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The range, "x" and two-part checks hold for every fixed entry; Integer.parseInt would
        // throw on a part that is not a number.
        if (position >= 0 && position < resolutions.length) {
            String selectedResolution = (String)adapterView.getItemAtPosition(position);
            if (selectedResolution.contains("x")) {
                String[] resolution = selectedResolution.split("x");
                if (resolution.length == 2) {
                    // For example, "2304x1296" stores gameHeight 2304 and gameWidth 1296.
                    int height = Integer.parseInt(resolution[0]);
                    int width = Integer.parseInt(resolution[1]);
                    Settings.gameHeight = height;
                    Settings.gameWidth = width;
                    Settings.save();
                }
            }
            Log.d(TAG, selectedResolution);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
