package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.NativeAdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Shows the Fyber ad that FyberUtil requested, over a spinner.
 */
public class FyberActivity extends Activity {
	/**
	 * The open activity. NativeAdCallbacks.adFinished finishes it.
	 */
	public static Activity activity;
	private static final int FYBER_REQUEST_CODE = 1;
	/**
	 * Whether this activity shows the interstitial: FyberUtil gives the video while one is available.
	 */
	private boolean interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LoggingUtil.v("Called FyberActivity.onCreate(Bundle savedInstanceState)");
		activity = this;

		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(NativeAdCallbacks.showSpinner(this));
		setContentView(layout);

		interstitial = !FyberUtil.isVideoEnabled;
		startActivityForResult(FyberUtil.getRequestIntent(), FYBER_REQUEST_CODE);
	}

	/**
	 * Reports the end of an interstitial. A reward video is reported by FyberUtil's currency
	 * callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		LoggingUtil.v("Called FyberActivity.onActivityResult(int requestCode, int resultCode, Intent data)");
		if(requestCode == FYBER_REQUEST_CODE && interstitial){
			SpilSdk.getInstance(this).getNativeAdCallbacks().adFinished("Fyber", "interstitial", resultCode == RESULT_OK ? "close" : "dismiss");
		}
	}
}
