package com.melvenor.game.sdk.task;

import android.content.Context;
import android.provider.Settings;

import com.melvenor.game.sdk.GameSdkManager;

import java.util.Map;

public class NewFetchSdkUrlParams {
	private Context mContext;

	public NewFetchSdkUrlParams(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Adds the parameters every SDK request carries: the game id, and the device id by which the
	 * server knows the player.
	 */
	public Map<String, String> fetchParams(Map<String, String> params) {
		params.put("gameId", GameSdkManager.defaultSDK().getBoRanSdkSetting().getGameId());
		params.put("deviceId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
		return params;
	}
}
