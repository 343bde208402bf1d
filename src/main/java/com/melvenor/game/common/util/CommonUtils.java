/*
 * Answers whether the device has a connected active network, through one shared instance.
 */
package com.melvenor.game.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
	private static final CommonUtils instance = new CommonUtils();

	public static CommonUtils getInstance() {
		return instance;
	}

	public boolean hasConnectedNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// offline.
		return info != null && info.isConnected();
	}
}
