/*
 * Holds the SDK's process-wide state in one shared instance: the game's setting and the listener
 * for payment results. Beside them sits the static order data in payData. SdkUrl and the request
 * parameters read the setting through defaultSDK.
 */
package com.melvenor.game.sdk;

import com.melvenor.game.sdk.platform.PayData;

public class GameSdkManager {
	public static final String SboRanSdkTag = "SboRanSdkTag";
	/** 当前支付的订单，游戏在调用 PlatformPay.platformPay 之前设置 */
	public static PayData payData;
	private static final GameSdkManager instance = new GameSdkManager();
	private GameSdkSetting mBoRanSdkSetting;
	private CallBackListener mOnPayListener;

	public static GameSdkManager defaultSDK() {
		return instance;
	}

	public GameSdkSetting getBoRanSdkSetting() {
		return mBoRanSdkSetting;
	}

	/**
	 * Set before PlatformAdult or PlatformPay is first got: their constructors read it.
	 */
	public void setBoRanSdkSetting(GameSdkSetting mBoRanSdkSetting) {
		this.mBoRanSdkSetting = mBoRanSdkSetting;
	}

	public CallBackListener getOnPayListener() {
		return mOnPayListener;
	}

	public void setOnPayListener(CallBackListener mOnPayListener) {
		this.mOnPayListener = mOnPayListener;
	}

	/**
	 * Throws NullPointerException if no setting has been set yet.
	 */
	public String getPlatformName() {
		return mBoRanSdkSetting.getPlatformName();
	}
}
