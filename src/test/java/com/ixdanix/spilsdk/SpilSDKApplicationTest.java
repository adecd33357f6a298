/*
 * Checks that an exception ACRA handles reaches the backend as a crashReport event whose
 * STACK_TRACE begins with that exception.
 */
package com.ixdanix.spilsdk;

import static org.junit.Assert.assertTrue;

import com.ixdanix.extensions.Backend;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpilSDKApplicationTest {

	@Test
	public void aCrashReportReachesTheBackendAsAnEvent() throws Exception {
		Backend backend = Backend.start();
		// As in a new process, the SDK is created for the context ACRA hands its sender.
		SpilSdk.resetContext();
		assertTrue(RuntimeEnvironment.getApplication() instanceof SpilSDKApplication);

		// handleSilentException reports the exception without throwing it, so the test keeps
		// running.
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));

		boolean sent = false;
		// Polls up to 100 times at 50 ms, about five seconds, because the report is sent
		// asynchronously.
		for(int i = 0; i < 100 && !sent; i++){
			Thread.sleep(50);
			sent = backend.events().stream().anyMatch(event -> event.startsWith("crashReport ")
					&& event.contains("\"STACK_TRACE\": \"java.lang.IllegalStateException: boom"));
		}
		assertTrue(sent);
	}
}
