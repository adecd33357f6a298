/*
 * Checks two extension functions through an AirRuntime. ffiInitSpil returns null, then starts
 * Chartboost and Fyber with the app ids the backend names, sends advertisementInit and starts DFP.
 * ffiLogNative logs its argument under SpilExtensionContext.TAG.
 */
package com.ixdanix.extensions;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpilExtensionTest {

    @Test
    public void initSpilStartsTheSdkAndTheAdNetworksThatTheBackendNames() throws Exception {
        Backend backend = Backend.start();
        AirRuntime runtime = new AirRuntime(null);

        assertNull(runtime.call("ffiInitSpil"));

        // Startup is asynchronous, so only this first check polls; the later ones assume the rest
        // has finished by then.
        assertTrue(runtime.await(() -> AirRuntime.logged("Chartboost", "started with app id chartboost-app")));
        assertTrue(backend.events().contains("advertisementInit {}"));
        assertTrue(AirRuntime.logged("Fyber", "started with app id fyber-app"));
        assertTrue(AirRuntime.logged("SpilSDK", "Start DFP"));
    }

    @Test
    public void logNativeWritesToTheDeviceLog() throws Exception {
        AirRuntime runtime = new AirRuntime(null);

        runtime.call("ffiLogNative", "hello from AS3");

        assertTrue(AirRuntime.logged(SpilExtensionContext.TAG, "LogNative: hello from AS3"));
    }
}
