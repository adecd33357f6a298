package com.ixdanix.spilsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The application as a signed install starts it: Robolectric's package has no signature, so one
 * is given before SpilSDKApplication's signature check runs.
 */
public class SignedSpilSDKApplication extends SpilSDKApplication {
	@Override
	public void onCreate(){
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
				new Signature[]{ new Signature("5350494c") };
		super.onCreate();
	}
}
