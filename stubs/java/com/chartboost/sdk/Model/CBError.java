// Stand-in for the ChartBoost SDK's class of this name (the SDK is not served here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
    }
}
