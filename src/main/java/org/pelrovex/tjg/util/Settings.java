/*
 * Holds global static settings with built-in defaults. load reads the "tjg_prefs" libGDX
 * Preferences and overrides only the keys that are present. save writes the four stored values
 * back on a new thread. save uses the prefs object that load assigns, so load must run first;
 * shopServer is never stored.
 */
package org.pelrovex.tjg.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    
    public static boolean audioEnabled = true;
    public static boolean notificationsEnabled = true;
    public static int gameWidth = 1080;
    public static int gameHeight = 1920;
    // The shop server's address; a run may point it elsewhere with -Dtjg.shopServer=...
    public static String shopServer = System.getProperty( "tjg.shopServer", "https://shop-server.example" );
    
    private static Preferences prefs;
    
    public static void load() {
        prefs = Gdx.app.getPreferences( "tjg_prefs" );
        
        if (prefs.contains( "enableAudio" ))
            audioEnabled = prefs.getBoolean( "enableAudio" );
        if (prefs.contains( "enableNotifications" ))
            notificationsEnabled = prefs.getBoolean( "enableNotifications" );
        if (prefs.contains( "gameHeight" ))
            gameHeight = prefs.getInteger( "gameHeight" );
        if (prefs.contains( "gameWidth" ))
            gameWidth = prefs.getInteger( "gameWidth" );
    }
    
    public static void save() {
        // The thread writes the values as they are when it runs, not as they were when save was
        // called.
        new Thread( new Runnable() {
            public void run() {
                prefs.putBoolean( "enableAudio", audioEnabled );
                prefs.putBoolean( "enableNotifications", notificationsEnabled );
                prefs.putInteger( "gameHeight", gameHeight );
                prefs.putInteger( "gameWidth", gameWidth );
                
                prefs.flush();
            }
        } ).start();
    }
}
