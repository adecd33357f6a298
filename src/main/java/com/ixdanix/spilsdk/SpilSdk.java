package com.ixdanix.spilsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import com.chartboost.sdk.Chartboost;
import com.ixdanix.spilsdk.ads.NativeAdCallbacks;
import com.ixdanix.spilsdk.ads.chartboost.ChartBoostUtil;
import com.ixdanix.spilsdk.ads.dfp.DFPUtil;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;
import com.ixdanix.spilsdk.config.ConfigUtil;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventActionListener;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The Spil SDK: sends events to the Spil backend and runs the ad networks for the game's activity.
 */
public class SpilSdk {
	/** The manifest meta-data that holds the backend's address. */
	private static final String BACKEND_URL_KEY = "spilBackendUrl";
	private static SpilSdk instance;

	private final Context context;
	private NativeAdCallbacks nativeAdCallbacks;
	private EventActionListener onEventReceived;

	private SpilSdk(Context context){
		this.context = context;
	}

	/**
	 * Gets the SDK, created for the first context given after a reset.
	 *
	 * @param context the context, the game's activity
	 * @return the SDK
	 */
	public static synchronized SpilSdk getInstance(Context context){
		if(instance == null){
			instance = new SpilSdk(context);
		}
		return instance;
	}

	/**
	 * Drops the SDK, so the next getInstance takes the new context.
	 */
	public static synchronized void resetContext(){
		instance = null;
	}

	public NativeAdCallbacks getNativeAdCallbacks(){
		return nativeAdCallbacks;
	}

	public void setNativeAdCallbacks(NativeAdCallbacks nativeAdCallbacks){
		this.nativeAdCallbacks = nativeAdCallbacks;
	}

	/**
	 * Sets the listener that receives every reply of the backend.
	 *
	 * @param onEventReceived the listener
	 */
	public void setOnEventReceived(EventActionListener onEventReceived){
		this.onEventReceived = onEventReceived;
	}

	/**
	 * Starts ChartBoost with its saved settings and asks the backend for the ad networks'
	 * settings.
	 */
	public void onCreate(){
		LoggingUtil.v("Called SpilSdk.onCreate()");
		startChartBoost();

		Event event = new Event();
		event.setName("advertisementInit");
		trackEvent(event, new EventActionListener() {
			@Override
			public void onResponse(ResponseEvent responseEvent) {
				startAds(responseEvent.data);
			}
		});
	}

	public void onStart(){
		LoggingUtil.v("Called SpilSdk.onStart()");
		Chartboost.onStart((Activity) context);
	}

	public void onResume(){
		LoggingUtil.v("Called SpilSdk.onResume()");
		Chartboost.onResume((Activity) context);
	}

	public void onPause(){
		LoggingUtil.v("Called SpilSdk.onPause()");
		Chartboost.onPause((Activity) context);
	}

	/**
	 * Closes an open ChartBoost ad.
	 */
	public void onBackPressed(){
		LoggingUtil.v("Called SpilSdk.onBackPressed()");
		Chartboost.onBackPressed();
	}

	/**
	 * Caches the ChartBoost ads again once write storage is granted. The grant results may be
	 * null, so each permission is looked up again.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		LoggingUtil.v("Called SpilSdk.onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)");
		for(String permission : permissions){
			if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED){
				ChartBoostUtil.cacheChartBoostItems();
			}
		}
	}

	/**
	 * Asks the backend which network serves this ad, and requests it there.
	 *
	 * @param adType the type of the ad
	 * @param placement where the ad is shown
	 * @param force whether the ad is requested even if shown recently
	 */
	public void requestAd(final String adType, String placement, boolean force){
		LoggingUtil.v("Called SpilSdk.requestAd(String adType, String placement, boolean force)");
		Event event = new Event();
		event.setName("requestAd");
		event.addCustomData("type", adType);
		event.addCustomData("location", placement);
		event.addCustomData("force", force);
		trackEvent(event, new EventActionListener() {
			@Override
			public void onResponse(ResponseEvent responseEvent) {
				switch(responseEvent.data.optString("provider").toLowerCase().trim()){
				case "chartboost":
					ChartBoostUtil.requestChartBoostAd(context, adType, responseEvent.data.optBoolean("parentalGate"), nativeAdCallbacks);
					break;
				case "fyber":
					FyberUtil.requestFyberAd(context, adType);
					break;
				case "dfp":
					DFPUtil.showDFP(context);
					break;
				default:
					nativeAdCallbacks.adNotAvailable(adType);
				}
			}
		});
	}

	public void requestRewardVideo(){
		LoggingUtil.v("Called SpilSdk.requestRewardVideo()");
		requestAd("rewardVideo", "Default", false);
	}

	public void requestMoreApps(){
		LoggingUtil.v("Called SpilSdk.requestMoreApps()");
		requestAd("moreApps", "Default", false);
	}

	/**
	 * Shows the available Fyber ad, else the ChartBoost video.
	 */
	public void playVideo(){
		LoggingUtil.v("Called SpilSdk.playVideo()");
		if(FyberUtil.isVideoEnabled || FyberUtil.isInterstitialEnabled){
			FyberUtil.showFyber(context);
		} else if(ChartBoostUtil.isVideoEnabled){
			ChartBoostUtil.setAdType("rewardVideo");
			ChartBoostUtil.showChartBoost(context, nativeAdCallbacks);
		} else{
			nativeAdCallbacks.adNotAvailable("rewardVideo");
		}
	}

	public void playMoreApps(){
		LoggingUtil.v("Called SpilSdk.playMoreApps()");
		if(ChartBoostUtil.isMoreAppsEnabled){
			ChartBoostUtil.setAdType("moreApps");
			ChartBoostUtil.showChartBoost(context, nativeAdCallbacks);
		} else{
			nativeAdCallbacks.adNotAvailable("moreApps");
		}
	}

	/**
	 * Registers the device with the backend for push messages.
	 *
	 * @param type the kind of device
	 */
	public void registerDevice(String type){
		LoggingUtil.v("Called SpilSdk.registerDevice(String type)");
		Event event = new Event();
		event.setName("registerDevice");
		event.addCustomData("type", type);
		trackEvent(event, null);
	}

	/**
	 * Gets the payload of the push notification that opened the activity.
	 *
	 * @return the payload, or null
	 */
	public String processNotification(){
		LoggingUtil.v("Called SpilSdk.processNotification()");
		return ((Activity) context).getIntent().getStringExtra("notification");
	}

	/**
	 * Posts the event to the backend off the main thread. On the main thread the reply goes to
	 * the listener, if any, then to the one set with setOnEventReceived; a config reply is stored.
	 *
	 * @param event the event
	 * @param listener receives the reply, may be null
	 */
	public void trackEvent(final Event event, final EventActionListener listener){
		LoggingUtil.v("Called SpilSdk.trackEvent(Event event, EventActionListener listener)");
		new AsyncTask<Void, Void, ResponseEvent>() {
			@Override
			protected ResponseEvent doInBackground(Void... params) {
				return send(event);
			}

			@Override
			protected void onPostExecute(ResponseEvent responseEvent) {
				if(responseEvent == null){
					return;
				}
				if("config".equals(responseEvent.getName())){
					ConfigUtil.processConfigJSON(responseEvent.data.toString(), context);
				}
				if(listener != null){
					listener.onResponse(responseEvent);
				}
				if(onEventReceived != null){
					onEventReceived.onResponse(responseEvent);
				}
			}
		}.execute();
	}

	private ResponseEvent send(Event event){
		try{
			String backendUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(BACKEND_URL_KEY);
			HttpURLConnection connection = (HttpURLConnection) new URL(backendUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(event.toJSON().toString().getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String reply = scanner.hasNext() ? scanner.next().trim() : "";
			in.close();
			if(reply.isEmpty()){
				LoggingUtil.d("Empty reply to event " + event.getName());
				return null;
			}
			LoggingUtil.d("Reply to event " + event.getName() + ": " + reply);
			return new ResponseEvent(new JSONObject(reply));
		} catch (Exception e){
			LoggingUtil.d("Sending event " + event.getName() + " failed: " + e);
			return null;
		}
	}

	/**
	 * Starts the ad networks whose settings the advertisementInit reply holds.
	 */
	private void startAds(JSONObject data){
		JSONObject dfp = data.optJSONObject("DFP");
		if(dfp != null){
			DFPUtil.startDFP(context, dfp.optString("adUnitId"), toMap(dfp.optJSONObject("targeting")));
		}
		JSONObject fyber = data.optJSONObject("Fyber");
		if(fyber != null){
			FyberUtil.startFyber(context, fyber.optString("appId"), fyber.optString("securityToken"), toMap(fyber.optJSONObject("targeting")));
		}
		JSONObject chartBoost = data.optJSONObject("ChartBoost");
		if(chartBoost != null){
			ChartBoostUtil.setupChartBoost(context, chartBoost.optString("appId"), chartBoost.optString("appSignature"));
			startChartBoost();
			ChartBoostUtil.cacheChartBoostItems();
		}
	}

	/**
	 * Starts ChartBoost with the app id and signature that ChartBoostUtil.setupChartBoost saved.
	 */
	private void startChartBoost(){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String appId = sp.getString("chartBoostAppId", null);
		String appSignature = sp.getString("chartBoostAppSignature", null);
		if(appId != null && appSignature != null){
			Chartboost.startWithAppId((Activity) context, appId, appSignature);
		}
	}

	private static Map<String, String> toMap(JSONObject json){
		if(json == null){
			return null;
		}
		Map<String, String> map = new HashMap<>();
		Iterator<String> keys = json.keys();
		while(keys.hasNext()){
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}
}
