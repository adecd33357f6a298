package com.ixdanix.spilsdk;

import android.app.Application;
import android.content.pm.PackageManager;

import com.ixdanix.spilsdk.utils.crashreport.CrashReportUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Extend this class in your Application's Manifest in order to make use of
 * the Spil Service
 */
@ReportsCrashes(formUri = "")
public class SpilSDKApplication extends Application {

	@Override
	public void onCreate() {
		verifySignature();

		LoggingUtil.v("Called SpilSDKApplication.onCreate()");

		// Load AsyncTask class early
		try {
			// Loads AsyncTask during startup on the main thread; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		// Crash reporting is set up before super.onCreate(), with CrashReportUtil as the report
		// sender.
		ACRA.init(this);
		ACRA.getErrorReporter().setReportSender(new CrashReportUtil());
		super.onCreate();
	}

	// Compares the hash of the first signing signature; a mismatch only queries the process id
	private void verifySignature() {
		try {
			if (1961694519 != getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode()) {
				android.os.Process.myPid();
			}
		} catch (Throwable e) {
			// Any failure, checked or not, propagates unchanged out of onCreate. The throw keyword
			// only tells the compiler the method ends here.
			throw rethrow(e);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
