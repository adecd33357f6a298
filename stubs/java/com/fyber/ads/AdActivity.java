// Stand-in for the Fyber SDK's ad screen (the SDK is not served here): it ends at once with
// RESULT_OK and, for a reward video, then answers the currency requester with a fixed reward.
package com.fyber.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.VirtualCurrencyRequester;

public class AdActivity extends Activity {
    public static final String EXTRA_REWARDED = "rewarded";
    private static final double REWARD = 25;
    /** The currency requester of the latest reward video request. */
    public static VirtualCurrencyRequester currencyRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
        final VirtualCurrencyRequester requester = currencyRequester;
        if (getIntent().getBooleanExtra(EXTRA_REWARDED, false) && requester != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requester.getCallback().onSuccess(new VirtualCurrencyResponse("coins", "Coins", REWARD));
                }
            });
        }
    }
}
