package com.ixdanix.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixdanix.spilsdk.ads.dfp.DFPAdActivity;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpilAdsTest {
    private Backend backend;
    private AirRuntime runtime;

    /**
     * Backend.start keeps one server process for the whole run but restores its replies, while
     * each test gets a new AirRuntime with a new activity.
     */
    @Before
    public void initSpil() throws Exception {
        backend = Backend.start();
        runtime = new AirRuntime(null);
        runtime.call("ffiInitSpil");
    }

    @Test
    public void aChartBoostInterstitialIsShownAtOnce() throws Exception {
        runtime.call("ffiRequestAd", "interstitial", "Default", false);

        // The finish is awaited before indices 0 and 1 are read, so all three events are in by
        // then, in the order available, started, finished.
        assertTrue(runtime.await(() -> runtime.statusEvents.contains(
                "AD_FINISHED {\"network\":\"ChartBoost\",\"type\":\"interstitial\",\"reason\":\"close\"}")));
        assertEquals("AD_AVAILABLE interstitial", runtime.statusEvents.get(0));
        assertEquals("AD_STARTED {}", runtime.statusEvents.get(1));
        assertTrue(backend.events().contains("requestAd {\"force\": false, \"location\": \"Default\", \"type\": \"interstitial\"}"));
    }

    @Test
    public void aDfpInterstitialIsShownInItsAdActivity() throws Exception {
        // The provider is lowercased and trimmed before the switch, so DFP here reaches the dfp
        // case and DFPUtil.showDFP.
        backend.reply("requestAd.interstitial.json", "{\"name\": \"requestAd\", \"data\": {\"provider\": \"DFP\"}}");

        runtime.call("ffiRequestAd", "interstitial", "Default", false);

        assertTrue(runtime.await(() -> runtime.statusEvents.contains(
                "AD_FINISHED {\"network\":\"DFP\",\"type\":\"interstitial\",\"reason\":\"close\"}")));
        // Index 0 means this path raises no AD_AVAILABLE before the ad starts.
        assertEquals("AD_STARTED {}", runtime.statusEvents.get(0));
        // The static field still holds the ad activity after it closes, which lets the test check
        // that it was finished.
        assertTrue(DFPAdActivity.activity.isFinishing());
    }

    @Test
    public void aFyberRewardVideoIsRequestedThenPlayedWithItsReward() throws Exception {
        runtime.call("ffiRequestRewardVideo");
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE rewardVideo")));

        runtime.call("ffiPlayVideo");

        // The reward travels in the finish event, which for a video comes from FyberUtil's
        // currency callback and not from FyberActivity's result.
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_FINISHED {\"network\":\"Fyber\",\"type\":\"rewardVideo\","
                + "\"reason\":\"close\",\"reward\":{\"currencyName\":\"Coins\",\"currencyId\":\"coins\",\"reward\":\"25\"}}")));
        assertEquals("AD_STARTED {}", runtime.statusEvents.get(1));
    }

    @Test
    public void aFyberInterstitialIsPlayedAndItsEndReported() throws Exception {
        backend.reply("requestAd.interstitial.json", "{\"name\": \"requestAd\", \"data\": {\"provider\": \"Fyber\"}}");
        runtime.call("ffiRequestAd", "interstitial", "Default", false);
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE interstitial")));

        // With only the interstitial available, playVideo reaches Fyber through
        // isInterstitialEnabled, and FyberActivity marks itself as the interstitial because no
        // video is enabled.
        runtime.call("ffiPlayVideo");

        // close is expected, which FyberActivity reports only when the result that AirRuntime
        // hands back is RESULT_OK.
        assertTrue(runtime.await(() -> runtime.statusEvents.contains(
                "AD_FINISHED {\"network\":\"Fyber\",\"type\":\"interstitial\",\"reason\":\"close\"}")));
        assertTrue(FyberActivity.activity.isFinishing());
    }

    @Test
    public void aFyberRewardVideoIsPlayedBeforeAnInterstitialThatCameLater() throws Exception {
        backend.reply("requestAd.interstitial.json", "{\"name\": \"requestAd\", \"data\": {\"provider\": \"Fyber\"}}");
        runtime.call("ffiRequestRewardVideo");
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE rewardVideo")));
        runtime.call("ffiRequestAd", "interstitial", "Default", false);
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE interstitial")));

        // With both loaded, FyberActivity takes the video, because it sets interstitial only when
        // no video is enabled.
        runtime.call("ffiPlayVideo");
        assertTrue(runtime.await(() -> !finished().isEmpty()));
        // The extra settle gives a second finish time to arrive; the list must still hold only the
        // video's finish.
        runtime.settle(200);
        assertEquals(Arrays.asList("AD_FINISHED {\"network\":\"Fyber\",\"type\":\"rewardVideo\",\"reason\":\"close\","
                + "\"reward\":{\"currencyName\":\"Coins\",\"currencyId\":\"coins\",\"reward\":\"25\"}}"), finished());

        runtime.call("ffiPlayVideo");
        assertTrue(runtime.await(() -> finished().contains(
                "AD_FINISHED {\"network\":\"Fyber\",\"type\":\"interstitial\",\"reason\":\"close\"}")));
    }

    @Test
    public void aChartBoostRewardVideoIsPlayedAfterALaterInterstitial() throws Exception {
        backend.reply("requestAd.rewardVideo.json", "{\"name\": \"requestAd\", \"data\": {\"provider\": \"ChartBoost\"}}");
        runtime.call("ffiRequestRewardVideo");
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE rewardVideo")));
        runtime.call("ffiRequestAd", "interstitial", "Default", false);
        // The shipped interstitial reply shows ChartBoost at once, so a single finish marks that
        // interstitial as done before the video plays.
        assertTrue(runtime.await(() -> finished().size() == 1));

        // playVideo sets the ChartBoost ad type back to rewardVideo before showing, so the finish
        // names the video even though an interstitial was requested last.
        runtime.call("ffiPlayVideo");

        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_FINISHED {\"network\":\"ChartBoost\","
                + "\"type\":\"rewardVideo\",\"reason\":\"close\",\"reward\":{\"reward\":\"10\"}}")));
    }

    @Test
    public void moreAppsAreRequestedThenShown() throws Exception {
        runtime.call("ffiRequestMoreApps");
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE moreApps")));

        runtime.call("ffiPlayMoreApps");

        assertTrue(runtime.await(() -> runtime.statusEvents.contains(
                "AD_FINISHED {\"network\":\"ChartBoost\",\"type\":\"moreApps\",\"reason\":\"close\"}")));
        // The log line shows that the parentalGate flag in the reply reached requestChartBoostAd.
        assertTrue(AirRuntime.logged("Chartboost", "parental gate true"));
    }

    @Test
    public void anAdWithoutANetworkOrAVideoIsNotAvailable() throws Exception {
        // The banner reply names no known provider, so the default case of requestAd reports it as
        // not available.
        runtime.call("ffiRequestAd", "banner", "Default", false);
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_NOT_AVAILABLE banner")));

        runtime.call("ffiPlayVideo");

        // This is checked without await: with no network enabled, playVideo reports not available
        // directly, and no other event may have been raised.
        assertEquals(Arrays.asList("AD_NOT_AVAILABLE banner", "AD_NOT_AVAILABLE rewardVideo"), runtime.statusEvents);
    }

    @Test
    public void backDismissesAnOpenChartBoostVideoOnly() throws Exception {
        backend.reply("requestAd.rewardVideo.json", "{\"name\": \"requestAd\", \"data\": {\"provider\": \"ChartBoost\"}}");
        runtime.call("ffiRequestRewardVideo");
        assertTrue(runtime.await(() -> runtime.statusEvents.contains("AD_AVAILABLE rewardVideo")));

        runtime.call("ffiPlayVideo");
        // Back comes while the video is open and is expected to close it with the reason dismiss.
        runtime.call("ffiOnBack");

        String dismissed = "AD_FINISHED {\"network\":\"ChartBoost\",\"type\":\"rewardVideo\",\"reason\":\"dismiss\"}";
        assertEquals(dismissed, runtime.statusEvents.get(runtime.statusEvents.size() - 1));
        // A second back with no ad open must raise nothing; settle gives any late event time to
        // arrive.
        runtime.call("ffiOnBack");
        runtime.settle(200);
        assertEquals(dismissed, runtime.statusEvents.get(runtime.statusEvents.size() - 1));
    }

    private List<String> finished() {
        return runtime.statusEvents.stream().filter(event -> event.startsWith("AD_FINISHED")).collect(Collectors.toList());
    }

    @Test
    public void activateReportsTheStoragePermissionOnceAndDeactivatePauses() throws Exception {
        // Settling first lets the startup's advertisementInit work finish before the log is
        // cleared, so only the caching done by activate is counted.
        runtime.settle(200);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLog.clear();

        runtime.call("ffiOnActivate");
        assertTrue(AirRuntime.logged("SpilSDK", "Called ChartBoostUtil.cacheChartBoostItems()"));
        ShadowLog.clear();
        runtime.call("ffiOnActivate");
        assertFalse(AirRuntime.logged("SpilSDK", "Called ChartBoostUtil.cacheChartBoostItems()"));

        runtime.call("ffiOnDeactivate");
        // The log line under the Chartboost tag shows that deactivate reached Chartboost.onPause.
        assertTrue(AirRuntime.logged("Chartboost", "onPause"));
    }
}
