// Stand-in for the Fyber SDK's base of its ad requesters (the SDK is not served here): once the SDK
// has started, a request answers onAdAvailable with an intent for the stand-in's ad screen, else
// onRequestError.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdActivity;

public abstract class Requester {
    private final RequestCallback callback;
    private final boolean rewarded;

    Requester(RequestCallback callback, boolean rewarded) {
        this.callback = callback;
        this.rewarded = rewarded;
    }

    public void request(Context context) {
        if (!Fyber.isStarted()) {
            callback.onRequestError(RequestError.SDK_NOT_STARTED);
            return;
        }
        callback.onAdAvailable(new Intent(context, AdActivity.class).putExtra(AdActivity.EXTRA_REWARDED, rewarded));
    }
}
