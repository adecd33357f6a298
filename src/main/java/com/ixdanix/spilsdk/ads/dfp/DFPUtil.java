package com.ixdanix.spilsdk.ads.dfp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

/**
 * Class that is responsible to provide functionality for communicating with the google DFP library
 */
public class DFPUtil {

    /**
     * Public flags that code outside this class reads and writes. Nothing in this class sets them.
     */
    public static boolean isInterstitialEnabled;
    public static boolean isVideoEnabled;

    //Properties
    private static PublisherInterstitialAd mPublisherInterstitialAd;
    /**
     * Filled only by the first startDFP call, and read again by requestDFPAd on every request.
     */
    private static Map<String, String> dfpCustomTargeting;

    /**
     * This function retrieves current custom targeting for DFP.
     *
     * @return dfpCustomTargeting key map String Custom targeting
     */
    public static Map<String, String> getDfpCustomTargeting() {
        return dfpCustomTargeting;
    }

    /**
     * This function retrieves the Publisher interstitial ad.
     *
     * @return mPublisherInterstitialAd PublisherInterstitialAd object used for the mediation
     */
    public static PublisherInterstitialAd getPublisherInterstitialAd() {
        LoggingUtil.v("Called DFPUtil.getPublisherInterstitialAd()");
        return mPublisherInterstitialAd;
    }

    /**
     * This function is responsible for requesting a DFP ad.
     */
    public static void requestDFPAd() {
        LoggingUtil.v("Called DFPUtil.requestDFPAd()");
        final PublisherAdRequest adRequest;
        Bundle bundle = new Bundle();
        // With targeting, each entry becomes a string in the AdMob network extras bundle. An empty
        // map still adds an empty extras bundle. Without targeting, a plain request is built.
        if (dfpCustomTargeting != null) {
            for (Map.Entry<String, String> entry : dfpCustomTargeting.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            adRequest = new PublisherAdRequest.Builder()
                    .addNetworkExtras(new AdMobExtras(bundle))
                    .build();
        } else {
            adRequest = new PublisherAdRequest.Builder()
                    .build();
        }
        // The request is built on the caller's thread, but loading is posted to the main looper,
        // so the interstitial object is only used on the main thread here. If the ad was never
        // created, the posted task does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mPublisherInterstitialAd != null) {
                    mPublisherInterstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * This function sends an SDK event to inform our system about a state change of the ad.
     *
     * @param context   Context The context of the app
     * @param eventName String  The eventname that needs to be send
     */
    private void sendEvent(final Context context, final String eventName) {
        LoggingUtil.v("Called DFPUtil.sendEvent(Context context, String eventName)");
        Event event = new Event();
        event.setName(eventName);
        event.addCustomData("provider", "DFP");
        SpilSdk.getInstance(context).trackEvent(event, null);
    }

    /**
     * This function is responsible for displaying the ad that retrieved earlier.
     * If no ad is loaded yet, a new one is requested before the ad activity is started.
     *
     * @param context The context of the app, Application context
     */
    public static void showDFP(final Context context) {
        LoggingUtil.v("Called DFPUtil.showDFP(final Context context, final NativeAdCallbacks nativeAdCallbacks)");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Does nothing until startDFP has created the ad.
                if (mPublisherInterstitialAd != null) {
                    // When no ad is ready, a new load is started, yet the ad activity is still
                    // opened right away without waiting for it.
                    if (!mPublisherInterstitialAd.isLoaded()) {
                        requestDFPAd();
                    }
                    LoggingUtil.d("Show DFP");
                    Intent intent = new Intent(context, DFPAdActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // adStarted is reported before the activity is started.
                    SpilSdk.getInstance(context).getNativeAdCallbacks().adStarted();
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * This function is responsible for starting all DFP functions such as creating the service and applying to the settings.
     *
     * @param sAdUnitId           String A string with the supplied ID.
     * @param context           Context Context object used to start the Activity and to retrieve the resources for the ad
     * @param dfpCustomTargeting key map String Custom targeting parameters that can be set
     */
    public static void startDFP(final Context context, final String sAdUnitId, Map<String, String> dfpCustomTargeting) {
        LoggingUtil.v("Called DFPUtil.startDFP(Context context, String adUnitId, Map<String, String> customTargeting, final NativeAdCallbacks nativeAdCallbacks)");
        LoggingUtil.d("Start DFP");

        try {
            // Setup runs once. Later calls keep the first ad unit ID and listener, and their
            // targeting argument is ignored.
            if (mPublisherInterstitialAd == null) {
                mPublisherInterstitialAd = new PublisherInterstitialAd(context);
                mPublisherInterstitialAd.setAdUnitId(sAdUnitId);
                mPublisherInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Every failed load reports "interstitial" as not available. No retry is
                        // made here.
                        SpilSdk.getInstance(context).getNativeAdCallbacks().adNotAvailable("interstitial");
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        SpilSdk.getInstance(context).getNativeAdCallbacks().adFinished("DFP", "interstitial", "close");
                        // After each close the next ad is loaded, so one is ready for the
                        // following showDFP.
                        requestDFPAd();
                    }
                });
                DFPUtil.dfpCustomTargeting = dfpCustomTargeting;
            }
            // Runs on every call, so calling startDFP again only triggers a load when the current
            // ad is not loaded.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (!mPublisherInterstitialAd.isLoaded()) {
                        requestDFPAd();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function sets interstitial ad for the DFP mediation.
     *
     * @param mPublisherInterstitialAd PublisherInterstitialAd Interstitial object
     */
    public void setPublisherInterstitialAd(final PublisherInterstitialAd mPublisherInterstitialAd) {
        LoggingUtil.v("Called DFPUtil.setPublisherInterstitialAd(PublisherInterstitialAd mPublisherInterstitialAd)");
        DFPUtil.mPublisherInterstitialAd = mPublisherInterstitialAd;
    }
}
