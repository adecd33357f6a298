package com.ixdanix.spilsdk.utils.logging;

import android.util.Log;

/**
 * Writes the SDK's messages to the device log under one tag.
 */
public class LoggingUtil {
	private static final String TAG = "SpilSDK";

	/**
	 * Logs a verbose message, such as the methods that are called.
	 *
	 * @param message the message
	 */
	public static void v(String message){
		Log.v(TAG, message);
	}

	/**
	 * Logs a debug message.
	 *
	 * @param message the message
	 */
	public static void d(String message){
		Log.d(TAG, message);
	}
}
