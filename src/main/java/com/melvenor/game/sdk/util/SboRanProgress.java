/*
 * Keeps at most one of its progress dialogs open: showProgress closes any earlier one, then shows
 * the new one on the activity last given to getInstance.
 */
package com.melvenor.game.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class SboRanProgress {
	private static final SboRanProgress instance = new SboRanProgress();
	private Activity mActivity;
	private ProgressDialog mProgressDialog;

	public static SboRanProgress getInstance(Activity activity) {
		instance.mActivity = activity;
		return instance;
	}

	public void showProgress(String msg) {
		dissmissProgress();
		mProgressDialog = ProgressDialog.show(mActivity, null, msg);
	}

	public void dissmissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// Cleared even when the dialog was already hidden, so a second call does nothing.
		mProgressDialog = null;
	}
}
