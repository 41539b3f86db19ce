/*
 * Shows a rewarded video ad and sends the player back to the store with a notice. onCreate gets
 * the ad object from h.a(this), registers this activity as its listener and starts loading. A
 * worker thread then polls until the ad reports ready and shows it on the UI thread. Three
 * listener callbacks act: a(int), a(a) and d(). Each calls rewardedAd.a(Context) and opens
 * StoreActivity. On a(a), a background thread also updates accomplishments and claims the video
 * reward from the Shop.
 */
package org.pelrovex.tjg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.reward.a;
import com.google.android.gms.ads.reward.b;
import com.google.android.gms.ads.reward.c;

import org.pelrovex.tjg.R;
import org.pelrovex.tjg.activities.dialogs.Notifier;
import org.pelrovex.tjg.gameservices.AccomplishmentsUpdater;
import org.pelrovex.tjg.gameservices.AdHelper;
import org.pelrovex.tjg.shop.RewardType;
import org.pelrovex.tjg.shop.Shop;
import org.pelrovex.tjg.shop.result.ClaimResult;
import org.pelrovex.tjg.util.TimeUtils;

/**
 * Of the eight listener methods from c, only a(int), a(a) and d() do anything; the others are
 * intentionally empty.
 */
public class RewardActivity extends BaseActivity implements c {
    private static final String TAG = "RewardActivity";

    /**
     * Assigned in onCreate and then used only from UI-thread callbacks and runnables posted by the
     * polling thread.
     */
    private b rewardedAd;

    private void loadAd() {
        // Each entry of AdHelper.testDeviceIds is passed to the builder's b() before a() builds
        // the request.
        c_2.a builder = new c_2.a();

        for (String testDeviceId: AdHelper.testDeviceIds) {
            builder.b(testDeviceId);
        }

        rewardedAd.a(
                "ca-app-pub-3940256099942544/5224354917",
                builder.a());

        // Polls every 500 ms on a worker thread and touches rewardedAd only through runOnUiThread.
        // The loop ends once rewardedAd.a() has returned true or this activity has finished, and
        // it has no timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the UI-thread runnable set a flag the worker reads. The
                // write is posted, so a ready ad is usually seen one pass later: ready at 1.2 s is
                // first read true around 1.5 s, after three 500 ms sleeps.
                final boolean[] loaded = new boolean[]{false};
                while (!loaded[0] && !isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loaded[0] = rewardedAd.a();
                        }
                    });

                    Log.d(TAG, "Not loaded yet");
                    TimeUtils.sleep(500L);
                }
                Log.d(TAG, "Loaded!");

                // The loop also ends when the activity is finishing, so b() is posted in that case
                // as well.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.b();
                    }
                });
            }
        }).start();
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int errorCode) {
        // The ad failed to load: back to the store. Finishing first ends the polling loop and
        // lets the notice wait for the store.
        rewardedAd.a((Context) this);
        finish();
        startActivity(new Intent(this, StoreActivity.class));
        Notifier.show("Failed to load reward ad, error code: " + errorCode, 5, 49);
    }

    @Override
    public void a(a rewardItem) {
        // finish() is not called here. StoreActivity extends BaseActivity, so its onCreate
        // finishes this screen through the activeScreen slot.
        rewardedAd.a((Context) this);
        startActivity(new Intent(this, StoreActivity.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. The message stays empty for any claim status other than
                // the two checked, and Notifier.show is still called; for example, SUCCESS with
                // count 5 shows "Earned 5 gems.".
                AccomplishmentsUpdater.updateAccomplishments();
                ClaimResult claimResult = Shop.claimReward(RewardType.REWARD_VIDEO_COMPLETE);
                String message = "";
                if (claimResult.status.equals(ClaimResult.ClaimStatus.SUCCESS)) {
                    message = "Earned " + claimResult.count + " gems.";
                } else if (claimResult.status.equals(ClaimResult.ClaimStatus.FAILED_MAX_DAILY_ALREADY_CLAIMED)) {
                    message = "You have already earned the maximum amount of gems allowed per day.";
                }

                Notifier.show(message, 5, 49);
            }
        }).start();
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {
        // Follows the same path as a granted reward, but without a claim.
        rewardedAd.a((Context) this);
        startActivity(new Intent(this, StoreActivity.class));
        Notifier.show("Closed reward ad", 5, 49);
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Starting activity");
        setContentView(R.layout.activity_loading_light);
        rewardedAd = h.a(this);
        // The listener is registered before loadAd so that callbacks raised during loading reach
        // this activity.
        rewardedAd.a((c) this);
        loadAd();
    }
}
