// Stand-in for the mobile ads SDK (not served by any registry): the rewarded video listener.
package com.google.android.gms.ads.reward;

public interface c {

    /** The ad has loaded. */
    void a();

    /** The ad has been opened. */
    void b();

    /** The video has started. */
    void c();

    /** The ad has been closed. */
    void d();

    /** The user has earned the reward. */
    void a(a rewardItem);

    /** The user has left the application from the ad. */
    void e();

    /** The ad failed to load, with an error code. */
    void a(int errorCode);

    /** The video has played to its end. */
    void f();
}
