/*
 * Signs the player in through the shared GameAdapter.playServicesClient and, once connected, syncs
 * the clock before opening HomeActivity. onCreate builds the client with this activity as both
 * callback listeners and calls the client's e(). a(Bundle) logs success and starts the sync.
 * a(int) calls e() again. a(b_2) may start a resolution under request code 9001, whose result
 * comes back through onActivityResult. Three flags decide when a failure starts a resolution.
 */
package org.pelrovex.tjg.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.b_2;
import com.google.android.gms.common.g;
import com.google.android.gms.games.Games;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.GameAdapter;
import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.world.LevelManager;
import org.pelrovex.tjg.time.SyncedClock;

public class SignInActivity extends BaseActivity implements f.b, f.c {
    private static final String TAG = "SignInActivity";

    /**
     * True while a resolution started by resolveConnectionError is pending; while it is set,
     * failures are ignored until onActivityResult clears it.
     */
    private boolean resolving = false;
    /**
     * Set by startSignIn, and cleared on the next handled failure and in onActivityResult.
     */
    private boolean loginRequested = false;
    /**
     * Lets the very first failure start a resolution even without a requested login.
     */
    private boolean firstAttempt = true;

    private void startSignIn() {
        Log.d(TAG, "Login method called.");

        loginRequested = true;
        GameAdapter.playServicesClient.e();
    }

    /**
     * Returns true only when result.a() holds and its resolution was launched. A
     * SendIntentException calls client.e() and returns false, and the else branch shows a dialog
     * from g.a() and returns false. Callers store the result in resolving.
     */
    public static boolean resolveConnectionError(Activity activity, f client, b_2 result, int requestCode) {
        if (result.a()) {
            try {
                result.a(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // resolution could not be started, reconnect
                client.e();
                return false;
            }
        } else {
            g.a().a(activity, result.c(), requestCode).show();
            return false;
        }
    }

    @Override
    public void a(int cause) {
        Log.d(TAG, "Connection Suspended, attempting to reconnect...");
        GameAdapter.playServicesClient.e();
    }

    @Override
    public void a(Bundle bundle) {
        Log.d(TAG, "Sign in successful");
        // GameAdapter.invitationHandler is registered with the client before this screen is left.
        Games.j.a(GameAdapter.playServicesClient, GameAdapter.invitationHandler);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sync runs on a worker thread. HomeActivity starts only when isSynced()
                // confirms it; otherwise showAndExit is called. The Intent uses activeScreen,
                // which is this screen unless another one has replaced it.
                SyncedClock.sync();

                if (SyncedClock.isSynced()) {
                    LevelManager.refreshPlayerData();
                    Log.d(TAG, "Synced to server time successfully.");

                    startActivity(new Intent(AndroidLauncher.activeScreen, HomeActivity.class));
                } else {
                    Notifier.showAndExit("Failed to sync time to the server.");
                }
            }
        }).start();
    }

    @Override
    public void a(b_2 connectionResult) {
        Log.d(TAG, "Failed to sign in...");
        Log.d(TAG, "Error message: " + connectionResult.e());
        Log.d(TAG, "Error code: " + connectionResult.c());
        Log.d(TAG, "Error resolution: " + connectionResult.d());
        Log.d(TAG, "Has resolutions: " + connectionResult.a());

        if (resolving) {
            // already resolving
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
        // on the first attempt or after a requested login,
        // launch the resolution flow

        if (loginRequested || firstAttempt) {
            // Both flags are cleared before trying. The first failure goes on to a resolution, and
            // onActivityResult with RESULT_OK calls e(). If that fails again, resolving,
            // loginRequested and firstAttempt are all false, so the failure only gets logged.
            firstAttempt = false;
            loginRequested = false;
            // 9001 must match the case in onActivityResult.
            resolving = resolveConnectionError(this, GameAdapter.playServicesClient, connectionResult, 9001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.d(TAG, "requestCode: " + requestCode);
        Log.d(TAG, "responseCode: " + responseCode);

        switch (requestCode) {
            case 9001:
                loginRequested = false;
                resolving = false;

                // Only RESULT_OK triggers e() again; any other response leaves the screen waiting,
                // and back is disabled below.
                if (responseCode == Activity.RESULT_OK) {
                    GameAdapter.playServicesClient.e();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        setBackgroundImage(R.drawable.background_no_text);
        loadBackgroundImage(findViewById(R.id.kangaroo), R.drawable.kangaroo);

        try {

            // An exception while building leaves GameAdapter.playServicesClient as it was, so the
            // null check below ends the app only when no client has ever been set.
            GameAdapter.playServicesClient = new f.a(this)
                    .a((f.b) this)
                    .a((f.c) this)
                    .a(Games.d)
                    .a(Games.b)
                    .b();
        }catch (Exception e){}
        if (GameAdapter.playServicesClient == null) {
            Notifier.showAndExit("Something went wrong logging in with your google account.");
        } else {
            startSignIn();
        }
    }
}
