package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.NativeAdCallbacks;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that is responsible to provide functionality for communicating with the Fyber library
 */
public class FyberUtil {
    
    private static String TAG = "SpilSDK-Fyber";
    /**
     * The interstitial's intent. The video keeps its own, so an interstitial that becomes available
     * later does not replace it.
     */
    private static Intent requestIntent;
    private static Intent videoIntent;
    private static String adType;
    private static Fyber.Settings fyberSettings;
    private static JSONObject reward;
    /**
     * Set to true here when an ad becomes available. This class never sets them back to false.
     */
    public static boolean isInterstitialEnabled;
    public static boolean isVideoEnabled;

    /**
     * This function retrieves the ad type used by Fyber.
     *
     * @return String A string with the ad type
     */
    public static String getAdType() {
        return adType;
    }

    /**
     * This function retrieves the intent used to request the ad: the video's while one is
     * available, else the interstitial's.
     *
     * @return Intent The intent for the ad request
     */
    public static Intent getRequestIntent() {
        return isVideoEnabled ? videoIntent : requestIntent;
    }

    /**
     * This function retrieves the reward object.
     *
     * @return reward JSONObject result from Video ad
     */
    public static JSONObject getReward() {
        return reward;
    }

    /**
     * This function requests the ad from the servers of Fyber, based on the previous created Fyber context.
     *
     * @param context           Context The activties context to present the ad on
     * @param adType            String The type of ad that needs to be shown, interstitial or RewardVideo
     */
    public static void requestFyberAd(final Context context, final String adType) {
        LoggingUtil.v("Called FyberUtil.requestFyberAd(final Context context, String adType, final NativeAdCallbacks nativeAdCallbacks)");
        
        final NativeAdCallbacks nativeAdCallbacks = SpilSdk.getInstance(context).getNativeAdCallbacks();
        
        // The type is stored as passed, before the switch, even when it matches no case.
        FyberUtil.adType = adType;
        // Matching ignores case and outer spaces, so " RewardVideo" selects the video branch. Any
        // other value requests nothing and fires no callback. A null adType makes toLowerCase
        // throw.
        switch (adType.toLowerCase().trim()) {
            case "rewardvideo":
                // "Not available" and request errors both reach the game as the same
                // adNotAvailable("rewardVideo").
                RequestCallback requestCallback = new RequestCallback() {
                    @Override
                    public void onAdAvailable(Intent intent) {
                        LoggingUtil.v("Called FyberUtil.onAdAvailable(Intent intent)");
                        LoggingUtil.d("Ad is available");
                        videoIntent = intent;
                        isVideoEnabled = true;
                        nativeAdCallbacks.adAvailable("rewardVideo");
                    }
                    
                    @Override
                    public void onAdNotAvailable(AdFormat adFormat) {
                        LoggingUtil.v("Called FyberUtil.onAdNotAvailable(AdFormat adFormat)");
                        LoggingUtil.d("No ad available: " + adFormat);
                        nativeAdCallbacks.adNotAvailable("rewardVideo");
                    }
                    
                    @Override
                    public void onRequestError(RequestError requestError) {
                        LoggingUtil.v("Called FyberUtil.onRequestError(RequestError requestError)");
                        LoggingUtil.d("Something went wrong with the request: " + requestError.getDescription());
                        nativeAdCallbacks.adNotAvailable("rewardVideo");
                    }
                };
                // Runs after the video. Every outcome ends in adFinished: "close" on success,
                // "dismiss" on either error.
                VirtualCurrencyCallback virtualCurrencyCallback = new VirtualCurrencyCallback() {
                    @Override
                    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
                        LoggingUtil.v("Called FyberUtil.onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse)");
                        LoggingUtil.d("Virtual Currency Server error received - " + virtualCurrencyErrorResponse.getErrorMessage());
                        // Errors leave any earlier reward object in place.
                        nativeAdCallbacks.adFinished("Fyber", "rewardVideo", "dismiss");
                    }
                    
                    @Override
                    public void onRequestError(RequestError requestError) {
                        LoggingUtil.v("Called FyberUtil.onRequestError(RequestError requestError)");
                        LoggingUtil.d("request error: " + requestError.getDescription());
                        nativeAdCallbacks.adFinished("Fyber", "rewardVideo", "dismiss");
                    }
                    
                    @Override
                    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
                        LoggingUtil.v("Called FyberUtil.onSuccess(VirtualCurrencyResponse virtualCurrencyResponse)");
                        try {
                            // A new object replaces the earlier reward, so only the last success
                            // is kept.
                            reward = new JSONObject();
                            reward.put("currencyName", virtualCurrencyResponse.getCurrencyName());
                            reward.put("currencyId", virtualCurrencyResponse.getCurrencyId());
                            // The coin delta is stored as the string of an int. A fractional delta
                            // is cut toward zero, so 2.7 becomes "2".
                            reward.put("reward", String.valueOf((int) virtualCurrencyResponse.getDeltaOfCoins()));
                            // Reached only after the reward is fully built, so the game can read
                            // getReward from this callback. If a put throws JSONException,
                            // adFinished is not called for this video.
                            nativeAdCallbacks.adFinished("Fyber", "rewardVideo", "close");
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                VirtualCurrencyRequester requester = VirtualCurrencyRequester.create(virtualCurrencyCallback);
                // Fyber's own completion notice is switched off; the game learns of completion
                // only through the callbacks above.
                RewardedVideoRequester.create(requestCallback).withVirtualCurrencyRequester(requester).notifyUserOnCompletion(false).request(context);
                break;
            case "interstitial":
                InterstitialRequester.create(new RequestCallback() {
                    
                    @Override
                    public void onAdAvailable(Intent intent) {
                        LoggingUtil.v("Called FyberUtil.onAdAvailable(Intent intent)");
                        LoggingUtil.d("Ad is available");
                        requestIntent = intent;
                        // Only the interstitial flag is set here; the video flag is left as it is.
                        isInterstitialEnabled = true;
                        nativeAdCallbacks.adAvailable("interstitial");
                    }
                    
                    @Override
                    public void onAdNotAvailable(AdFormat adFormat) {
                        LoggingUtil.v("Called FyberUtil.onAdNotAvailable(AdFormat adFormat)");
                        LoggingUtil.d("No ad available");
                        nativeAdCallbacks.adNotAvailable("interstitial");
                        
                    }
                    
                    @Override
                    public void onRequestError(RequestError requestError) {
                        LoggingUtil.v("Called FyberUtil.onRequestError(RequestError requestError)");
                        LoggingUtil.d("Something went wrong with the request: " + requestError.getDescription());
                        nativeAdCallbacks.adNotAvailable("interstitial");
                    }
                }).request(context);
                break;
        }
        
    }

    /**
     * This function sends an SDK event to inform our system about a state change of the ad.
     *
     * @param context   Context The context of the app
     * @param eventName String  The eventname that needs to be send
     */
    private void sendEvent(final Context context, final String eventName) {
        LoggingUtil.v("Called FyberUtil.sendEvent(Context context, String eventName)");
        Event event = new Event();
        event.setName(eventName);
        event.addCustomData("provider", "Fyber");
        SpilSdk.getInstance(context).trackEvent(event, null);
    }

    /**
     * This function sets the option to notify the user when he has enough credits for a reward.
     *
     * @param shouldNotify boolean whether or not the user should be notified
     */
    public static void setNotifyUserOnReward(final boolean shouldNotify) {
        LoggingUtil.v("Called FyberUtil.setNotifyUserOnReward(boolean value)");
        // Does nothing when startFyber has not run or has failed, so call it after startFyber.
        if (fyberSettings != null) {
            fyberSettings.notifyUserOnReward(shouldNotify);
        }
    }

    /**
     * This function sets the interstitial's request intent; the video keeps its own.
     *
     * @param intent Intent The intent that needs to be set
     */
    public static void setRequestIntent(final Intent intent) {
        requestIntent = intent;
    }

    /**
     * This function sets the reward object.
     *
     * @param reward JSONObject The reward JSONObject that will contain info about credits
     */
    public static void setReward(final JSONObject reward) {
        FyberUtil.reward = reward;
    }

    /**
     * This function is responsible for starting an Activity to show the ad. With this ad the user can earn credits by watching the ad till the end.
     *
     * @param context Context Context object used to start the Activity and to retrieve the resources for the ad
     */
    public static void showFyber(Context context) {
        LoggingUtil.v("Called FyberUtil.showFyber(Context context, NativeAdCallbacks nativeAdCallbacks)");
        LoggingUtil.d("Show Fyber");
        // The application context plus FLAG_ACTIVITY_NEW_TASK lets the activity start from a
        // context that is not an Activity.
        Intent intent = new Intent(context.getApplicationContext(), FyberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // adStarted is reported before the activity starts. No check is made that an ad was
        // requested or is available.
        SpilSdk.getInstance(context).getNativeAdCallbacks().adStarted();
        context.startActivity(intent);
    }

    /**
     * This function is responsible for starting all Fyber functions such as creating the service and applying to the settings.
     *
     * @param appId                      The application ID associated with the Fyber account, required
     * @param securityToken              The security token associated with the Fyber account, required
     * @param context                    Context Context object used to start the Activity and to retrieve the resources for the ad
     * @param fyberGlobalCustomTargeting key map String Custom targeting parameters that can be set
     */
    public static void startFyber(Context context, final String appId, final String securityToken, Map<String, String> fyberGlobalCustomTargeting) {
        LoggingUtil.v("Called FyberUtil.startFyber(Context context, String appId, String token, Map<String, String> customTargeting)");
        LoggingUtil.d("Start Fyber");
        
        try {
            // context must be an Activity. Any other context makes the cast throw, which is caught
            // here and leaves fyberSettings unchanged.
            fyberSettings = Fyber.with(appId, (Activity) context)
                    .withSecurityToken(securityToken)
                    .withParameters(fyberGlobalCustomTargeting)
                    .start();
            // Both notices start off. setNotifyUserOnReward can switch the reward notice back on
            // later.
            fyberSettings.notifyUserOnCompletion(false);
            fyberSettings.notifyUserOnReward(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
