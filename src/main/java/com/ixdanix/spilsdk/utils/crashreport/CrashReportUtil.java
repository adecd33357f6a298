/*
 * Turns an ACRA crash report into a crashReport event, with one custom data entry per report field
 * keyed by the field's string form, and posts it through trackEvent with no listener.
 */
package com.ixdanix.spilsdk.utils.crashreport;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

/**
 * ACRA's report sender: sends each crash report to the Spil backend as a crashReport event.
 */
public class CrashReportUtil implements ReportSender {

	@Override
	public void send(Context context, CrashReportData report){
		LoggingUtil.v("Called CrashReportUtil.send(Context context, CrashReportData report)");
		Event event = new Event();
		event.setName("crashReport");
		for(Map.Entry<ReportField, String> field : report.entrySet()){
			// A field whose value is null leaves no key, because addCustomData removes a key that
			// is put with null.
			event.addCustomData(field.getKey().toString(), field.getValue());
		}
		SpilSdk.getInstance(context).trackEvent(event, null);
	}
}
