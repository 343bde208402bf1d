package com.melvenor.game.sdk.platform;

import android.app.Activity;

import com.melvenor.game.sdk.GameSdkSetting;

/**
 * A channel's own SDK, which a game that ships on that channel hands in with setPlatformSdk.
 */
public interface IPlatformSdk {
	void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener listener);

	String getPayWayCode(Activity activity);

	void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener listener);
}
