// Stand-in for the Google Mobile Ads SDK's class of this name (the SDK is not served here).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    public AdMobExtras(Bundle extras) {
    }
}
