package com.ixdanix.spilsdk.ads;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.chartboost.ChartBoostUtil;
import com.ixdanix.spilsdk.ads.dfp.DFPAdActivity;
import com.ixdanix.spilsdk.ads.dfp.DFPUtil;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONObject;

/**
 * Native ad callback class
 * 
 */
public class NativeAdCallbacks{
	/**
	 * Shared overlay for ChartBoost ads. ChartBoostUtil.showChartBoost creates it, and hideSpinner
	 * removes it.
	 */
	public static RelativeLayout relativeLayout;
	/**
	 * Holds the spinner from the latest showSpinner call; each call replaces it.
	 */
	public static ProgressBar progressBar;
	private OnAdsListener adsListener;

	public NativeAdCallbacks(OnAdsListener adsListener){
		LoggingUtil.v("Called NativeAdCallbacks.NativeAdCallbacks(OnAdsListener adsListener)");
		this.adsListener = adsListener;
	}

	/**
	 * Callback to hide spinner
	 */
	public static void hideSpinner(){
		// Expects showSpinner to have run first, since progressBar is used without a null check.
		// Clearing ChartBoostUtil.view makes later calls skip the removal.
		LoggingUtil.v("Called NativeAdCallbacks.hideSpinner()");
		LoggingUtil.d("Hiding spinner!!");

		progressBar.setVisibility(View.GONE);
		if(ChartBoostUtil.view != null){
			ChartBoostUtil.view.removeView(relativeLayout);
			ChartBoostUtil.view.removeView(progressBar);
			ChartBoostUtil.view = null;
		}
	}

	/**
	 * Callback to show spinner
	 * @param context the context to create the spinner in
	 * @return the created spinner
	 */
	public static ProgressBar showSpinner(Context context){
		// The spinner is returned without a parent, so the caller must add it. CENTER_IN_PARENT
		// only takes effect inside a RelativeLayout.
		LoggingUtil.v("Called NativeAdCallbacks.showSpinner(Context context)");
		LoggingUtil.d("Showing spinner!!");
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);

		return progressBar;
	}

	/**
	 * notifiy the listener that there's an ad available for the user to watch
	 *
	 * @param type the type of the ad
	 */
	public void adAvailable(String type){
		LoggingUtil.v("Called NativeAdCallbacks.adAvailable(String type)");
		if(adsListener != null){
			adsListener.AdAvailable(type);
		}
	}

	/**
	 * notifiy the listener that the ad has ended
	 *
	 * @param network the network of the ad
	 * @param adType the type of the ad
	 * @param reason reason it ended
	 */
	public void adFinished(String network, String adType, String reason){
		// Network and type are compared in lower case with spaces trimmed, so "ChartBoost" matches
		// "chartboost". An unknown network clears no flags, but the listener is still told. A null
		// network or type throws, the exception is caught, and the listener is not told.
		LoggingUtil.v("Called NativeAdCallbacks.adFinished(String network, String adType, String reason)");
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("network", network);
			jsonObject.put("type", adType);
			jsonObject.put("reason", reason);

			switch(network.toLowerCase().trim()){
			case "fyber":
				// get reward
				if(adType.toLowerCase().trim().equals("rewardvideo") && FyberUtil.getReward() != null){
					// The reward is attached once and then cleared, so a later finish carries
					// none.
					jsonObject.put("reward", FyberUtil.getReward());
					FyberUtil.setReward(null);
				}

				LoggingUtil.d("Fyber ad finished");

				if(adType.toLowerCase().trim().equals("interstitial")){
					FyberUtil.isInterstitialEnabled = false;
				} else{
					// Any type other than interstitial, including rewardVideo, clears the video
					// flag.
					FyberUtil.isVideoEnabled = false;
				}
				hideSpinner();
				FyberActivity.activity.finish();

				break;
			case "chartboost":
				// get reward
				if(adType.toLowerCase().trim().equals("rewardvideo") && ChartBoostUtil.getReward() != null){
					jsonObject.put("reward", ChartBoostUtil.getReward());
					ChartBoostUtil.setReward(null);
				}
				if(adType.toLowerCase().trim().equals("interstitial")){
					ChartBoostUtil.isInterstitialEnabled = false;
				} else if(adType.toLowerCase().trim().equals("moreapps")){
					ChartBoostUtil.isMoreAppsEnabled = false;
				} else{
					ChartBoostUtil.isVideoEnabled = false;
				}

				hideSpinner();

				break;
			case "dfp":
				if(adType.toLowerCase().trim().equals("interstitial")){
					DFPUtil.isInterstitialEnabled = false;
				} else{
					DFPUtil.isVideoEnabled = false;
				}
				hideSpinner();
				DFPAdActivity.activity.finish();
				break;
			}

			if(adsListener != null){
				adsListener.AdFinished(jsonObject.toString());
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * notifiy the listener that there's no ad
	 *
	 * @param type the type of the ad
	 */
	public void adNotAvailable(String type){
		LoggingUtil.v("Called NativeAdCallbacks.adNotAvailable(String type)");
		if(adsListener != null){
			adsListener.AdNotAvailable(type);
		}
	}

	/**
	 * notifiy the listener that the ad started
	 */
	public void adStarted(){
		LoggingUtil.v("Called NativeAdCallbacks.adStarted()");
		if(adsListener != null){
			adsListener.AdStart();
		}
	}

}
