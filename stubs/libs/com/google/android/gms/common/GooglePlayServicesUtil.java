/*
 * Stand-in for Google Play services' availability check, which no registry here serves: it asks
 * the package manager whether the Play services package is installed.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

	private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	private static final int SUCCESS = 0;

	private static final int SERVICE_MISSING = 1;

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services are missing on this device (error " + errorCode + ").")
				.setNeutralButton("OK", null)
				.create();
	}
}
