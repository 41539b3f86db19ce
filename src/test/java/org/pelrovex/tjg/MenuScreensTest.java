package org.pelrovex.tjg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.pelrovex.tjg.activities.AchievementActivity;
import org.pelrovex.tjg.activities.ExampleActivity;
import org.pelrovex.tjg.activities.HomeActivity;
import org.pelrovex.tjg.activities.LeaderboardsActivity;
import org.pelrovex.tjg.activities.PlayActivity;
import org.pelrovex.tjg.activities.SettingsActivity;
import org.pelrovex.tjg.activities.SkinsActivity;
import org.pelrovex.tjg.util.AudioManager;
import org.pelrovex.tjg.util.Settings;
import org.pelrovex.tjg.util.SocialLinks;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MenuScreensTest extends AppTest {

    /**
     * The Settings fields are static, so each test starts from 1920 by 1080, which Settings shows
     * as "1920x1080".
     */
    @Before
    public void defaultResolution() {
        Settings.gameHeight = 1920;
        Settings.gameWidth = 1080;
    }

    /**
     * Reads AudioManager's private static player by reflection; the tests expect null while audio
     * is off and a playing player while it is on.
     */
    static MediaPlayer menuMusic() {
        return ReflectionHelpers.getStaticField(AudioManager.class, "mediaPlayer");
    }

    @Test
    public void homeButtonsOpenTheirScreensLinksAndExit() {
        HomeActivity home = home();
        assertEquals("Local Player", ((TextView) device.find(R.id.name)).getText().toString());
        // Back on Home does not close it.
        device.back();
        assertSame(home, device.top());
        assertFalse(home.isFinishing());

        int[] buttons = { R.id.play, R.id.achievements, R.id.high_scores, R.id.settings };
        Class<?>[] screens = { PlayActivity.class, AchievementActivity.class, LeaderboardsActivity.class, SettingsActivity.class };
        // Back from each screen returns to Home before the next button is tried.
        for (int i = 0; i < buttons.length; i++) {
            device.click(buttons[i]);
            waitForScreen(screens[i]);
            device.back();
            waitForScreen(HomeActivity.class);
        }

        int[] links = { R.id.twitter, R.id.facebook, R.id.instagram };
        String[] urls = { SocialLinks.twitterUrl, SocialLinks.facebookUrl, SocialLinks.instagramUrl };
        // Each link sends a view intent outside the app, recorded by the device in order, so the
        // last one is the link just tapped; three in all means no extra launches.
        for (int i = 0; i < links.length; i++) {
            device.click(links[i]);
            Intent sent = device.outside.get(device.outside.size() - 1);
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(urls[i], sent.getDataString());
        }
        assertEquals(3, device.outside.size());

        // Exit leaves the app closed.
        device.click(R.id.exit);
        assertTrue(device.closed());
    }

    @Test
    public void settingsChangesTakeEffectAndAreLoadedAtTheNextStart() {
        home();
        waitForText("Welcome Local Player");
        device.click(R.id.settings);
        waitForScreen(SettingsActivity.class);
        // Switching audio off stops and releases the menu player (state END) and clears the
        // static; switching it on again gives a new player that is playing.
        MediaPlayer music = menuMusic();
        assertTrue(music.isPlaying());
        device.click(R.id.enableAudio);
        assertNull(menuMusic());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        device.click(R.id.enableAudio);
        assertTrue(menuMusic().isPlaying());

        // Seven sizes, with the default 1920 by 1080 selected; entry 4 is the one saved below as
        // gameHeight 2304.
        Spinner sizes = (Spinner) device.find(R.id.res_options);
        assertEquals(7, sizes.getCount());
        assertEquals("1920x1080", sizes.getSelectedItem());
        sizes.setSelection(4);
        device.settle();

        // Notifications start on, so this click turns them off and picking a skin shows no notice;
        // once they are on again, the same pick reports "Kangaroo - Original 2".
        device.click(R.id.enableNotifications);
        tapSkin(2);
        assertNull(device.dialog());
        device.back();
        waitForScreen(SettingsActivity.class);
        device.click(R.id.enableNotifications);
        tapSkin(2);
        waitForText("Successfully set skin to: Kangaroo - Original 2");
        device.back();
        waitForScreen(SettingsActivity.class);
        // Audio off, notifications on and the new size may reach the preferences later, so the
        // test waits for all three.
        device.click(R.id.enableAudio);
        SharedPreferences saved = device.app.getSharedPreferences("tjg_prefs", 0);
        device.waitFor("the settings saved", 10000, () -> !saved.getBoolean("enableAudio", true)
                && saved.getBoolean("enableNotifications", false) && saved.getInt("gameHeight", 0) == 2304);

        // Signing out closes the app.
        device.click(R.id.sign_out_button);
        assertTrue(device.closed());
        assertFalse(GameAdapter.playServicesClient.j());

        // Sets the statics opposite to what was saved, so the checks below pass only if the next
        // start reloads the preferences: no menu music, notifications ticked and 2304x1296
        // selected.
        Settings.audioEnabled = true;
        Settings.notificationsEnabled = false;
        Settings.gameHeight = 1920;
        Settings.gameWidth = 1080;
        home();
        assertNull(menuMusic());
        device.click(R.id.settings);
        waitForScreen(SettingsActivity.class);
        assertFalse(((CheckBox) device.find(R.id.enableAudio)).isChecked());
        assertTrue(((CheckBox) device.find(R.id.enableNotifications)).isChecked());
        assertEquals("2304x1296", ((Spinner) device.find(R.id.res_options)).getSelectedItem());
    }

    /** Opens Skins from Settings, checks the grid and taps one card. */
    private void tapSkin(int index) {
        // Before tapping, waits for all five cards with their images loaded and checks that the
        // last card is the fifth skin.
        device.click(R.id.skins_button);
        RecyclerView grid = waitForScreen(SkinsActivity.class).findViewById(R.id.rv);
        device.waitFor("five skins with images", 20000, () -> {
            if (grid.getChildCount() != 5)
                return false;
            for (int i = 0; i < 5; i++)
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.skin_image)).getDrawable() == null)
                    return false;
            return true;
        });
        assertEquals("Kangaroo - Original 4", ((TextView) grid.getChildAt(4).findViewById(R.id.skin_name)).getText().toString());
        grid.getChildAt(index).performClick();
        device.settle();
    }

    @Test
    public void resolutionEntriesReadAsHeightThenWidthAndOnlyWellFormedOnesAreSaved() {
        home();
        device.click(R.id.settings);
        SettingsActivity settings = waitForScreen(SettingsActivity.class);
        // The index is found from the static size, height first: 1920 by 1080 is entry 2, 3840 by
        // 2160 entry 6, and 1080 by 1920 entry 0.
        assertEquals(2, settings.getResolutionIndex());
        Settings.gameHeight = 3840;
        Settings.gameWidth = 2160;
        assertEquals(6, settings.getResolutionIndex());
        Settings.gameHeight = 1080;
        Settings.gameWidth = 1920;
        assertEquals(0, settings.getResolutionIndex());

        // A spinner built here, with one well-formed entry and three malformed ones, feeds
        // onItemSelected directly.
        Spinner entries = new Spinner(settings);
        entries.setAdapter(new ArrayAdapter<>(settings, android.R.layout.simple_list_item_1,
                new String[] { "1600x900", "wide", "1x2x3", "800x" }));
        // "1600x900" sets the height to 1600 and the width to 900.
        settings.onItemSelected(entries, null, 0, 0);
        assertEquals(1600, Settings.gameHeight);
        assertEquals(900, Settings.gameWidth);
        // Malformed entries and positions outside the list, -1 and 7, are ignored and leave 1600
        // by 900 in place.
        for (int position : new int[] { 1, 2, 3, -1, 7 })
            settings.onItemSelected(entries, null, position, 0);
        assertEquals(1600, Settings.gameHeight);
        assertEquals(900, Settings.gameWidth);
        // The accepted size reaches the preferences.
        device.waitFor("the size saved", 10000, () -> device.app.getSharedPreferences("tjg_prefs", 0).getInt("gameHeight", 0) == 1600
                && device.app.getSharedPreferences("tjg_prefs", 0).getInt("gameWidth", 0) == 900);
    }

    @Test
    public void exampleScreenShowsHomeLayoutOnPlainBackgroundAndTheNameIsOutlined() {
        HomeActivity home = home();
        TextView name = home.findViewById(R.id.name);
        // The name is drawn twice: a white fill, then a black stroke 2 sp wide, rounded to whole
        // pixels; at a scaled density of 1.5 that is (int)(3 + 0.5) = 3, recorded as "3.0".
        TextRecorder canvas = new TextRecorder(name.getPaint());
        name.draw(canvas);
        int width = (int) (2 * home.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        assertEquals(Arrays.asList("FILL ffffffff", "STROKE ff000000 " + width + ".0"), canvas.passes);

        // The example screen reuses Home's buttons over a background whose image request carries
        // background_no_text as its model, and its play button leaves the screen where it is.
        home.startActivity(new Intent(home, ExampleActivity.class));
        ExampleActivity example = waitForScreen(ExampleActivity.class);
        ImageView background = example.findViewById(R.id.background_image);
        assertEquals(R.drawable.background_no_text, (int) ReflectionHelpers.getField(background.getTag(), "model"));
        device.waitFor("the background", 20000, () -> background.getDrawable() != null);
        for (int id : new int[] { R.id.play, R.id.settings, R.id.exit, R.id.twitter })
            assertNotNull(example.findViewById(id));
        device.click(R.id.play);
        assertSame(example, device.top());
    }

    /**
     * Notes the view's paint at each text pass (style, colour, and width for outlines); the
     * legacy graphics shadows do not copy it into the layout's working paint.
     */
    static class TextRecorder extends Canvas {
        /**
         * One entry per text pass, in drawing order.
         */
        final List<String> passes = new ArrayList<>();
        private final Paint viewPaint;

        TextRecorder(Paint viewPaint) {
            super(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
            this.viewPaint = viewPaint;
        }

        /**
         * The width is appended only for stroke passes, giving for example "STROKE ff000000 3.0".
         */
        private void note(Paint ignored) {
            Paint p = viewPaint;
            passes.add(p.getStyle() + " " + Integer.toHexString(p.getColor())
                    + (p.getStyle() == Paint.Style.STROKE ? " " + p.getStrokeWidth() : ""));
        }

        /**
         * Every drawText and drawTextRun overload goes to note, so whichever one the layout uses
         * is recorded.
         */
        @Override public void drawText(char[] t, int i, int n, float x, float y, Paint p) { note(p); }
        @Override public void drawText(String t, float x, float y, Paint p) { note(p); }
        @Override public void drawText(String t, int s, int e, float x, float y, Paint p) { note(p); }
        @Override public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) { note(p); }
        @Override public void drawTextRun(char[] t, int i, int n, int ci, int cn, float x, float y, boolean r, Paint p) { note(p); }
        @Override public void drawTextRun(CharSequence t, int s, int e, int cs, int ce, float x, float y, boolean r, Paint p) { note(p); }
    }
}
