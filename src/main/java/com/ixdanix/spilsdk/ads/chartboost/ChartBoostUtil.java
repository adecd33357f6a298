package com.ixdanix.spilsdk.ads.chartboost;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.NativeAdCallbacks;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ChartBoost Utility class
 * 
 */
public class ChartBoostUtil {
	private static String TAG = "SpilSDK-ChartBoost";
	/**
	 * Root view the overlay was added to. hideSpinner sets it to null once the overlay is removed.
	 */
	public static ViewGroup view;
	public static boolean isInterstitialEnabled = false;
	public static boolean isVideoEnabled = false;
	public static boolean isMoreAppsEnabled = false;
	/**
	 * Set once a rewarded video completes, so the dismiss that follows does not report a second
	 * finish. Reset at the start of each request.
	 */
	public static boolean receivedReward = false;
	/**
	 * Type of the ad that showChartBoost shows: set by each request, and by setAdType before an
	 * earlier request's ad is shown.
	 */
	private static String adType;
	private static JSONObject reward = null;

	/**
	 * Cache all types of ads 
	 * 
	 */
	public static void cacheChartBoostItems(){	
		LoggingUtil.v("Called ChartBoostUtil.cacheChartBoostItems()");
		cacheInterstitial();
		cacheRewardVideo();
		cacheMoreApps();	
	}

	/**
	 * Cache the interstitial ad
	 * 
	 */
	public static void cacheInterstitial(){
		LoggingUtil.v("Called ChartBoostUtil.cacheInterstitial()");
		LoggingUtil.d("Caching ChartBoost interstitial");
		// Caching, checking and showing all use the "Default" location, and they must share a name
		// to refer to the same ad.
		Chartboost.cacheInterstitial("Default");
	}

	/**
	 * Cache the more apps ad
	 * 
	 */
	public static void cacheMoreApps(){
		LoggingUtil.v("Called ChartBoostUtil.cacheMoreApps()");
		LoggingUtil.d("Caching ChartBoost more apps");
		Chartboost.cacheMoreApps("Default");
	}

	/**
	 * Cache the reward video ad
	 * 
	 */
	public static void cacheRewardVideo(){
		LoggingUtil.v("Called ChartBoostUtil.cacheRewardVideo()");
		LoggingUtil.d("Caching ChartBoost reward video");
		Chartboost.cacheRewardedVideo("Default");

	}

	/**
	 * Gets the set reward.
	 * 
	 * @return reward The reward object
	 */
	public static JSONObject getReward(){
		return reward;
	}

	/**
	 * Request to show to show a Chartboost ad
	 * 
	 * @param context Context to show the ad
	 * @param adType_p What type of advertisement to request
	 * @param parentalGate Whether or not to enable ChartBoost's Parental Gate
	 * @param nativeAdCallbacks Callback from the SDK to let it know what the user is doing
	 */
	public static void requestChartBoostAd(Context context, String adType_p, boolean parentalGate, final NativeAdCallbacks nativeAdCallbacks){
		LoggingUtil.v("Called ChartBoostUtil.requestChartBoostAd(Context context, String adType, boolean parentalGate, final NativeAdCallbacks nativeAdCallbacks)");
		// Reset before the new delegate is set, so a reward from an earlier video cannot suppress
		// this video's dismiss report.
		receivedReward = false;
		// Matched below in lower case, so "rewardVideo" works. An unknown type reports nothing,
		// and a null type throws. The listener receives adType in its original casing.
		adType = adType_p;

		Chartboost.setShouldPauseClickForConfirmation(parentalGate);
		// Each request replaces the delegate, so all ChartBoost callbacks go to the latest
		// nativeAdCallbacks.
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didCloseInterstitial(String location){
				LoggingUtil.v("Called ChartBoostUtil.didCloseInterstitial(String location)");

				cacheInterstitial();
			}

			@Override
			public void didCloseMoreApps(String location){
				LoggingUtil.v("Called ChartBoostUtil.didCloseMoreApps(String location)");

				cacheMoreApps();
			}

			@Override
			public void didCompleteRewardedVideo(String location, int cReward){
				LoggingUtil.v("Called ChartBoostUtil.didCompleteRewardedVideo(String location, int cReward)");

				try{
					JSONObject rewardObj = new JSONObject();
					// cReward is stored as text, so 10 becomes {"reward":"10"}. adFinished then
					// nests that object under "reward".
					rewardObj.put("reward", String.valueOf(cReward));
					// Must run before adFinished, which reads and clears the reward. If put
					// throws, receivedReward stays false and the later dismiss reports "dismiss".
					setReward(rewardObj);
					nativeAdCallbacks.adFinished("ChartBoost", "rewardVideo", "close");
					receivedReward = true;
				} catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void didDismissInterstitial(String location){
				LoggingUtil.v("Called ChartBoostUtil.didDismissInterstitial(String location)");

				nativeAdCallbacks.adFinished("ChartBoost", "interstitial", "close");
				cacheInterstitial();
			}

			@Override
			public void didDismissMoreApps(String location){
				LoggingUtil.v("Called ChartBoostUtil.didDismissMoreApps(String location)");

				nativeAdCallbacks.adFinished("ChartBoost", "moreApps", "close");
				cacheMoreApps();
			}

			@Override
			public void didDismissRewardedVideo(String location){
				LoggingUtil.v("Called ChartBoostUtil.didDismissRewardedVideo(String location)");

				// Reports only when no reward completed, so a watched video ends with "close" and
				// a skipped one with "dismiss".
				if(!receivedReward){
					nativeAdCallbacks.adFinished("ChartBoost", "rewardVideo", "dismiss");
				}
				cacheRewardVideo();
			}

			@Override
			public void didDisplayInterstitial(String location){
				LoggingUtil.v("Called ChartBoostUtil.didDisplayInterstitial(String location)");

				nativeAdCallbacks.adStarted();
			}

			@Override
			public void didDisplayMoreApps(String location){
				LoggingUtil.v("Called ChartBoostUtil.didDisplayMoreApps(String location)");

				nativeAdCallbacks.adStarted();
			}

			@Override
			public void didDisplayRewardedVideo(String location){
				LoggingUtil.v("Called ChartBoostUtil.didDisplayRewardedVideo(String location)");

				nativeAdCallbacks.adStarted();
			}

			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError impressionError){
				LoggingUtil.v("Called ChartBoostUtil.didFailToLoadInterstitial(String location, CBError.CBImpressionError error)");

				LoggingUtil.d("Something went wrong with the request: " + impressionError);
				nativeAdCallbacks.adNotAvailable("interstitial");
			}

			@Override
			public void didFailToLoadMoreApps(String location, CBError.CBImpressionError impressionError){
				LoggingUtil.v("Called ChartBoostUtil.didFailToLoadMoreApps(String location, CBError.CBImpressionError error)");

				nativeAdCallbacks.adNotAvailable("moreApps");
			}

			@Override
			public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError impressionError){
				LoggingUtil.v("Called ChartBoostUtil.didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)");

				LoggingUtil.d("Something went wrong with the request: " + impressionError);
				nativeAdCallbacks.adNotAvailable("rewardVideo");
			}
		});

		//check for offered ad
		switch(adType.toLowerCase().trim()){
		case "interstitial":
			// Only interstitials are shown right away. Reward videos and more apps are only
			// reported as available here. Caching again after showing prepares the next ad.
			if(Chartboost.hasInterstitial("Default")){
				isInterstitialEnabled = true;
				nativeAdCallbacks.adAvailable(adType);
				showChartBoost(context, nativeAdCallbacks);
				cacheInterstitial();
			} else{
				cacheInterstitial();
				nativeAdCallbacks.adNotAvailable(adType);
			}
			break;
		case "rewardvideo":
			if(Chartboost.hasRewardedVideo("Default")){
				isVideoEnabled = true;
				nativeAdCallbacks.adAvailable(adType);
			} else{
				nativeAdCallbacks.adNotAvailable(adType);
				cacheRewardVideo();
			}
			break;
		case "moreapps":
			if(Chartboost.hasMoreApps("Default")){
				isMoreAppsEnabled = true;
				nativeAdCallbacks.adAvailable(adType);
				cacheMoreApps();
			} else{
				nativeAdCallbacks.adNotAvailable(adType);
				cacheMoreApps();
			}
			break;
		}
	}

	/**
	 * Send events to the Spil back-end
	 * 
	 * @param context The context in which it's called
	 * @param eventName The name of the event to be sent
	 */
	@SuppressWarnings("unused")
	private void sendEvent(Context context, String eventName){
		LoggingUtil.v("Called ChartBoostUtil.sendEvent(Context context, String eventName)");

		Event event = new Event();
		event.setName(eventName);
		event.addCustomData("provider", "Chartboost");
		SpilSdk.getInstance(context).trackEvent(event, null);
	}

	/**
	 * Set the type of the ad that showChartBoost shows
	 * 
	 * @param adType_p What type of advertisement to show
	 */
	public static void setAdType(String adType_p){
		adType = adType_p;
	}

	/**
	 * Set the current reward they've received
	 * 
	 * @param reward_p JSON object containing reward data
	 */
	public static void setReward(JSONObject reward_p){
		reward = reward_p;
	}

	/**
	 * Setup ChartBoost to work with the Spil SDK
	 * 
	 * @param context The context in which it's called
	 * @param appId The ChartBoost app id of the current app
	 * @param appSignature The ChartBoost app signature of the current app
	 */
	public static void setupChartBoost(final Context context, String appId, String appSignature){
		LoggingUtil.v("Called ChartBoostUtil.setupChartBoost(final Context context, String appId, String appSignature)");

		// Saved in the preferences file named after the app package, and each key overwrites its
		// previous value. The two edits are applied separately and asynchronously.
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putString("chartBoostAppId", appId).apply();
		sp.edit().putString("chartBoostAppSignature", appSignature).apply();
	}

	/**
	 * Triggered to actually show a ChartBoost ad
	 * 
	 * @param context Context to show the ad
	 * @param nativeAdCallbacks Callback from the SDK to let it know what the user is doing
	 */
	public static void showChartBoost(Context context, NativeAdCallbacks nativeAdCallbacks){
		LoggingUtil.v("Called ChartBoostUtil.showChartBoost(Context context, NativeAdCallbacks nativeAdCallbacks)");

		LoggingUtil.d("Show ChartBoost");

		// The context must be an Activity, or this cast throws.
		view = (ViewGroup)((Activity) context).getWindow().getDecorView().getRootView();

		// A dark gray overlay holding a centred spinner is added to the root view before the ad is
		// shown. hideSpinner removes it when the ad finishes.
		NativeAdCallbacks.relativeLayout = new RelativeLayout(context);
		NativeAdCallbacks.relativeLayout.setBackgroundColor(Color.DKGRAY);

		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);
		view.addView(NativeAdCallbacks.relativeLayout);

		NativeAdCallbacks.relativeLayout.addView(NativeAdCallbacks.showSpinner(context));

		//show offered ad
		switch(adType.toLowerCase().trim()){
		case "interstitial":
			Chartboost.showInterstitial("Default");
			break;
		case "rewardvideo":
			Chartboost.showRewardedVideo("Default");
			break;
		case "moreapps":
			Chartboost.showMoreApps("Default");
			break;
		}
	}

}
