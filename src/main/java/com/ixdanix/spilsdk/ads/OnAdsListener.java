package com.ixdanix.spilsdk.ads;

/**
 * Receives the ad events of NativeAdCallbacks.
 */
public interface OnAdsListener {
	void AdAvailable(String adType);

	void AdFinished(String adInfo);

	void AdNotAvailable(String adType);

	void AdStart();
}
