/*
 * Shows a short toast for an activity through one shared instance, from a thread that has a
 * Looper.
 */
package com.melvenor.game.sdk.util;

import android.app.Activity;
import android.widget.Toast;

public class Utils {
	private static final Utils instance = new Utils();

	public static Utils getInstance() {
		return instance;
	}

	public void toast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
