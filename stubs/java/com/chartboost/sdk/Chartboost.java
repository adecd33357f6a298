// Stand-in for the ChartBoost SDK's class of this name (the SDK is not served here). Once started,
// caching makes an ad available at its location. Showing it displays it, then, posted on the main
// looper, completes a reward video with a fixed reward and dismisses the ad, which uses it up.
// onBackPressed dismisses an open ad; an ad that was not cached is not shown. The activity
// lifecycle calls are only logged.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final int REWARD = 10;
    private static final String TAG = "Chartboost";
    private static final String INTERSTITIAL = "interstitial:", VIDEO = "rewardVideo:", MORE_APPS = "moreApps:";

    private static boolean started;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    /** Kind and location of the ad on screen, or null. */
    private static String open;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "started with app id " + appId);
        started = true;
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static boolean onBackPressed() {
        if (open == null) {
            return false;
        }
        dismiss(open);
        return true;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setShouldPauseClickForConfirmation(boolean shouldPause) {
        Log.d(TAG, "parental gate " + shouldPause);
    }

    public static void cacheInterstitial(String location) {
        cache(INTERSTITIAL + location);
    }

    public static void cacheRewardedVideo(String location) {
        cache(VIDEO + location);
    }

    public static void cacheMoreApps(String location) {
        cache(MORE_APPS + location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(INTERSTITIAL + location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(VIDEO + location);
    }

    public static boolean hasMoreApps(String location) {
        return cached.contains(MORE_APPS + location);
    }

    public static void showInterstitial(String location) {
        show(INTERSTITIAL + location);
    }

    public static void showRewardedVideo(String location) {
        show(VIDEO + location);
    }

    public static void showMoreApps(String location) {
        show(MORE_APPS + location);
    }

    private static void cache(String ad) {
        if (started) {
            cached.add(ad);
        }
    }

    private static void show(final String ad) {
        String location = ad.substring(ad.indexOf(':') + 1);
        if (!cached.contains(ad)) {
            Log.d(TAG, "nothing cached to show: " + ad);
            return;
        }
        open = ad;
        if (ad.startsWith(INTERSTITIAL)) {
            delegate.didDisplayInterstitial(location);
        } else if (ad.startsWith(VIDEO)) {
            delegate.didDisplayRewardedVideo(location);
        } else {
            delegate.didDisplayMoreApps(location);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ad.equals(open)) {
                    return;
                }
                if (ad.startsWith(VIDEO)) {
                    delegate.didCompleteRewardedVideo(location, REWARD);
                }
                dismiss(ad);
            }
        });
    }

    private static void dismiss(String ad) {
        String location = ad.substring(ad.indexOf(':') + 1);
        open = null;
        cached.remove(ad);
        if (ad.startsWith(INTERSTITIAL)) {
            delegate.didDismissInterstitial(location);
        } else if (ad.startsWith(VIDEO)) {
            delegate.didDismissRewardedVideo(location);
        } else {
            delegate.didDismissMoreApps(location);
        }
    }
}
