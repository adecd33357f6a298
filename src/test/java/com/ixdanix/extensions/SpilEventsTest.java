/*
 * Calls the extension's ffi functions through an AirRuntime and checks two things: what the
 * backend from Backend.start() records, and the status events the runtime collects. initSpil runs
 * before each test with a fresh backend and runtime that have already been through ffiInitSpil.
 * Replies arrive asynchronously, so the checks poll with runtime.await.
 */
package com.ixdanix.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdanix.spilsdk.config.ConfigUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpilEventsTest {
    private Backend backend;
    private AirRuntime runtime;

    @Before
    public void initSpil() throws Exception {
        backend = Backend.start();
        // A null payload means the app was not opened from a push notification, so
        // ffiProcessNotification later gives null.
        runtime = new AirRuntime(null);
        runtime.call("ffiInitSpil");
    }

    @Test
    public void trackSpilEventSendsTheJsonValuesAndReturnsTheReplysCustomData() throws Exception {
        backend.reply("levelComplete.json", "{\"name\": \"levelComplete\", \"customData\": {\"bonus\": \"5\"}}");

        runtime.call("ffiTrackSpilEvent", "levelComplete", "{\"level\":3,\"ok\":true}");

        assertTrue(runtime.await(() -> runtime.statusEvents.contains("APP_EVENT_RESPONSE {\"bonus\":\"5\"}")));
        // The backend sees the JSON values as strings, so 3 and true arrive as "3" and "true".
        assertTrue(backend.events().contains("levelComplete {\"level\": \"3\", \"ok\": \"true\"}"));
    }

    @Test
    public void aNullNameAbortsAndDataThatDoesNotParseStillSendsTheEvent() throws Exception {
        runtime.call("ffiTrackSpilEvent", null, "{}");
        // Data that does not parse does not stop the event; it goes out with empty data, {}.
        runtime.call("ffiTrackSpilEvent", "levelStart", "{not json");

        assertTrue(runtime.await(() -> backend.events().contains("levelStart {}")));
        // ffiInitSpil also sends advertisementInit, so it is filtered out. What remains must be
        // levelStart alone, which shows that the call with a null name sent nothing.
        assertEquals(Arrays.asList("levelStart {}"), backend.events().stream()
                .filter(event -> !event.startsWith("advertisementInit")).collect(Collectors.toList()));
        assertTrue(AirRuntime.logged(SpilExtensionContext.TAG, "Error: Tried to send event but event name was null."));
    }

    @Test
    public void anEmptyOrBrokenReplyReachesNoListener() throws Exception {
        backend.reply("levelEmpty.json", "");
        backend.reply("levelBroken.json", "{broken");

        runtime.call("ffiTrackSpilEvent", "levelEmpty", "{}");
        runtime.call("ffiTrackSpilEvent", "levelBroken", "{}");
        runtime.call("ffiTrackSpilEvent", "levelEnd", "{}");

        assertTrue(runtime.await(() -> runtime.statusEvents.size() == 1));
        // Waits 200 ms more, so a late status event from the empty or broken reply would still
        // fail the exact check below.
        runtime.settle(200);
        assertEquals(Arrays.asList("APP_EVENT_RESPONSE {}"), runtime.statusEvents);
        assertTrue(AirRuntime.logged("SpilSDK", "Empty reply to event levelEmpty"));
        assertTrue(AirRuntime.logged("SpilSDK", "Sending event levelBroken failed"));
    }

    @Test
    public void registerDeviceSendsTheDeviceType() throws Exception {
        runtime.call("ffiRegisterDevice", "android");

        assertTrue(runtime.await(() -> backend.events().contains("registerDevice {\"type\": \"android\"}")));
    }

    @Test
    public void processNotificationReturnsThePayloadThatOpenedTheApp() throws Exception {
        assertNull(runtime.call("ffiProcessNotification").getAsString());

        AirRuntime opened = new AirRuntime("{\"gift\":\"coins\"}");
        opened.call("ffiInitSpil");

        assertEquals("{\"gift\":\"coins\"}", opened.call("ffiProcessNotification").getAsString());
    }

    @Test
    public void configComesFromTheBundledDefaultUntilTheBackendSendsOne() throws Exception {
        // Before requestConfig, values come from the bundled default config, and a key that config
        // lacks gives null.
        assertEquals("true", ConfigUtil.getConfigValue("showAds", runtime.activity));
        assertNull(ConfigUtil.getConfigValue("missing", runtime.activity));

        ConfigUtil.requestConfig(runtime.activity);

        // Once the backend's config arrives, showAds reads false instead.
        assertTrue(runtime.await(() -> "false".equals(ConfigUtil.getConfigValue("showAds", runtime.activity))));
        assertNull(ConfigUtil.getConfigValue("missing", runtime.activity));
    }
}
