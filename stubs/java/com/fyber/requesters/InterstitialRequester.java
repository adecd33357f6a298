// Stand-in for the Fyber SDK's class of this name (the SDK is not served here).
package com.fyber.requesters;

public class InterstitialRequester extends Requester {
    private InterstitialRequester(RequestCallback callback) {
        super(callback, false);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }
}
