package com.ixdanix.spilsdk.ads.dfp;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

/**
 * Class that is responsible for storing and getting all DFP related properties
 */
public class DFPObject {

    private String sAdUnitId;
    private Map<String, String> mObjCustomTargeting;
    private String sAdType;

    /**
     * Constructor that automatically sets the necessary variables for getting a DFP ad
     *
     * @param sAdUnitId  The ad unit ID for the mediation
     * @param sAdType  The type of advertisement that we want, Interstitial
     * @param mObjCustomTargeting  Custom targeting settings.
     */
    public DFPObject(final String sAdUnitId, final String sAdType, final Map<String, String> mObjCustomTargeting) {
        LoggingUtil.v("Called DFPObject.constructor(String adUnitId, String adType, Map<String, String> customTargeting)");
        this.sAdUnitId = sAdUnitId;
        this.sAdType = sAdType;
        // The targeting map is kept by reference, not copied. Later changes the caller makes to it
        // show up through getCustomTargeting.
        this.mObjCustomTargeting = mObjCustomTargeting;
    }

    /**
     * This function retrieves the ad type used by DFP.
     *
     * @return String A string with the ad type
     */
    public String getAdType() {
        return sAdType;
    }

    /**
     * This function retrieves the id that was supplied to identify the mediation call.
     *
     * @return String A string with the supplied ID.
     */
    public String getAdUnitId() {
        return sAdUnitId;
    }

    /**
     * This function retrieves the set targeting for DFP
     *
     * @return key map String The String which contains the targeting data.
     */
    public Map<String, String> getCustomTargeting() {
        // Returns the stored map instance itself, so edits made through it change this object.
        return mObjCustomTargeting;
    }

    /**
     * This function sets the ad type that is used by DFP.
     *
     * @param sAdType The value that indicates which type of advertisement it is, Interstitial
     */
    public void setAdType(final String sAdType) {
        this.sAdType = sAdType;
    }

    /**
     * This function sets the id that was supplied to identify the mediation call.
     *
     * @param sAdUnitId String A string with the supplied ID.
     */
    public void setAdUnitId(final String sAdUnitId) {
        this.sAdUnitId = sAdUnitId;
    }

    /**
     * This function sets the targeting for DFP
     *
     * @param mObjCustomTargeting key map String  The targeting data that that should be set
     */
    public void setCustomTargeting(final Map<String, String> mObjCustomTargeting) {
        // As in the constructor, the map is stored as given and null is accepted.
        this.mObjCustomTargeting = mObjCustomTargeting;
    }

}
