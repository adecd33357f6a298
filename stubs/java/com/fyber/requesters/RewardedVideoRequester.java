// Stand-in for the Fyber SDK's class of this name (the SDK is not served here).
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdActivity;

public class RewardedVideoRequester extends Requester {
    private VirtualCurrencyRequester currencyRequester;

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, true);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        currencyRequester = requester;
        return this;
    }

    /**
     * The flag is ignored here; in Fyber it decides whether the user is told the video completed.
     */
    public RewardedVideoRequester notifyUserOnCompletion(boolean notify) {
        return this;
    }

    @Override
    public void request(Context context) {
        AdActivity.currencyRequester = currencyRequester;
        super.request(context);
    }
}
