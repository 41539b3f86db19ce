/*
 * Plays game audio through two paths. The first is Android MediaPlayer for looping sounds chosen
 * by resource id. The second is libGDX Music, for a looping background track and for one-shot
 * effects loaded from internal "audio/" .ogg files. The sound and the track each keep their player
 * in a static field, and the old one is stopped and released before a new one starts.
 * Settings.audioEnabled is checked before anything starts, and startMediaPlayer needs
 * AndroidLauncher.instance to serve as the Context.
 */
package org.pelrovex.tjg.util;

import android.media.MediaPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.concurrent.atomic.AtomicBoolean;

import org.pelrovex.tjg.AndroidLauncher;

public class AudioManager {
    
    private static Music music;
    private static MediaPlayer mediaPlayer;
    /**
     * Set while a playSound call is running; a call that finds it set returns without doing
     * anything.
     */
    private static AtomicBoolean soundPlaying = new AtomicBoolean( false );
    private static boolean isMusicPlaying;
    
    public static void stopSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        catch (Exception ex) {}
    }
    
    public static void playSound( int id ) {
        if (!soundPlaying.get()) {
            soundPlaying.set( true );
            
            // Runs even when audio is disabled, so a playSound call with audio off still silences
            // the current sound.
            stopSound();
            if (Settings.audioEnabled)
                startMediaPlayer( id );
            
            soundPlaying.set( false );
        }
    }
    
    public static void playMusic( String name ) {
        try {
            // The old track is stopped and disposed only when it is marked as playing.
            if (music != null && isMusicPlaying) {
                music.stop();
                music.dispose();
                isMusicPlaying = false;
            }
        }
        catch (Exception ex) {}
        
        // A null name only stops the current track.
        if (name == null || !Settings.audioEnabled)
            return;
        
        music = Gdx.audio.newMusic( Gdx.files.internal( "audio/" + name + ".ogg" ) );
        if (music != null) {
            music.setLooping( true );
            music.play();
            isMusicPlaying = true;
        }
    }
    
    public static void playEffect( String name, float volume ) {
        if (!Settings.audioEnabled)
            return;
        
        // Each effect loads on its own new thread, and its Music disposes itself in the completion
        // listener once playback ends.
        new Thread( new Runnable() {
            public void run() {
                Music m = Gdx.audio.newMusic( Gdx.files.internal( "audio/effect/" + name + ".ogg" ) );
                if (m != null) {
                    m.setVolume( volume );
                    m.setOnCompletionListener( new Music.OnCompletionListener() {
                        public void onCompletion( Music music ) {
                            m.dispose();
                        }
                    } );
                    m.play();
                }
            }
        } ).start();
    }
    
    private static void startMediaPlayer( int id ) {
        if (AndroidLauncher.instance == null)
            return;
        
        try {
            // Any exception here leaves mediaPlayer null, because stopSound already cleared it.
            mediaPlayer = MediaPlayer.create( AndroidLauncher.instance, id );
            if (mediaPlayer != null) {
                mediaPlayer.setLooping( true );
                mediaPlayer.setVolume( 0.6f, 0.6f );
                
                mediaPlayer.start();
            }
        }
        catch (Exception ex) {}
    }
}
