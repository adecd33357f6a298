/*
 * Shows the DFP interstitial: onCreate stores itself in the static field, puts a spinner in a
 * plain layout, then shows the interstitial held by DFPUtil if it has loaded, or otherwise reports
 * the interstitial as not available and closes at once.
 */
package com.ixdanix.spilsdk.ads.dfp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.NativeAdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Shows the loaded DFP interstitial over a spinner.
 */
public class DFPAdActivity extends Activity {
	/**
	 * The open activity. NativeAdCallbacks.adFinished finishes it.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LoggingUtil.v("Called DFPAdActivity.onCreate(Bundle savedInstanceState)");
		activity = this;

		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(NativeAdCallbacks.showSpinner(this));
		setContentView(layout);

		PublisherInterstitialAd publisherInterstitialAd = DFPUtil.getPublisherInterstitialAd();
		if(publisherInterstitialAd.isLoaded()){
			publisherInterstitialAd.show();
		} else{
			// getInstance returns the SDK that already exists, so this activity becomes its
			// context only if no SDK exists.
			SpilSdk.getInstance(this).getNativeAdCallbacks().adNotAvailable("interstitial");
			finish();
		}
	}
}
