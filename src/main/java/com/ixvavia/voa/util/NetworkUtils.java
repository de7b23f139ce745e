/*
 * Static helpers that report whether a network is active and show English alert dialogs about a
 * missing connection or a failed download. The two alerts are built the same way and differ only
 * in their text; each can be cancelled and has an OK button whose null listener just closes it.
 */
package com.ixvavia.voa.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static void showNetworkErrorMessage(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String message = "It seems that you do not have internet connection at the moment.\n\nPlease check your network configuration and try again.";
		builder.setMessage(message).setCancelable(true).setTitle("Network Error")
				.setNeutralButton("OK", null);
		builder.create().show();

	}

	/**
	 * Checks if a connection to the network is established or being
	 * established.
	 * 
	 * @return true if the active network is connected or connecting.
	 */
	public static boolean isOnline(Context context) {
		boolean online = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both leave online false, so the
		// method returns false instead of throwing.
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				online = networkInfo.isConnectedOrConnecting();
			}
		}
		return online;
	}
	
	public static void showDownloadErrorMessage(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String message = "Data download failed! This is most probably due to a network error.\n\nPlease check your network configuration and try again.";
		builder.setMessage(message).setCancelable(true).setTitle("Network Error")
				.setNeutralButton("OK", null);
		builder.create().show();

	}
}
