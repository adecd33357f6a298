package com.ixdanix.spilsdk.ads.chartboost;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Plain holder for the ChartBoost app id, signature, ad type and parental gate setting. Values are
 * stored as given, with no checks, and null strings are kept.
 */
public class ChartBoostObject {

	private boolean parentalGate;
	private String appId;
	private String appSignature;
	private String adType;

	/**
	 * Constructor
	 * 
	 * @param appId_p the ChartBoost app id
	 * @param appSignature_p the ChartBoost app signature
	 * @param adType_p The type of Ad it needs to request
	 * @param parentalGate_p Enables a parental gate for this ad
	 */
	public ChartBoostObject(String appId_p, String appSignature_p, String adType_p, boolean parentalGate_p){
		// Nothing here is sent to ChartBoost. ChartBoostUtil.requestChartBoostAd takes the ad type
		// and parental gate as separate arguments.
		LoggingUtil.v("Called ChartBoostObject.constructor(String appId, String appSignature, String adType, boolean parentalGate)");
		appId = appId_p;
		appSignature = appSignature_p;
		adType = adType_p;
		parentalGate = parentalGate_p;
	}

	/**
	 * Gets the set AdType
	 * 
	 * @return adType The set AdType
	 */
	public String getAdType(){
		return adType;
	}

	/**
	 * Gets the set App ID
	 * 
	 * @return appId The set app id
	 */
	public String getAppId(){
		return appId;
	}

	/**
	 * Gets the set App Signature
	 * 
	 * @return appSignature The set app signature
	 */
	public String getAppSignature(){
		return appSignature;
	}

	/**
	 * Gets the set Parental Gate
	 * 
	 * @return parentalGate The set parental gate
	 */
	public boolean isParentalGate(){
		return parentalGate;
	}

	/**
	 * Sets a new AdType
	 * 
	 * @param adType_p The type of AdType to be set
	 */
	public void setAdType(String adType_p){
		adType = adType_p;
	}

	/**
	 * Sets a new App ID
	 * 
	 * @param appId_p The id to be set
	 */
	public void setAppId(String appId_p){
		appId = appId_p;
	}

	/**
	 * Sets a new App Signature
	 * 
	 * @param appSignature_p The signature to be set
	 */
	public void setAppSignature(String appSignature_p){
		appSignature = appSignature_p;
	}


	/**
	 * Sets a new parental gate value
	 * 
	 * @param parentalGate_p The parental gate value to be set
	 */
	public void setParentalGate(boolean parentalGate_p){
		parentalGate = parentalGate_p;
	}

}
