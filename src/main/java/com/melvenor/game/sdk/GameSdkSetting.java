/*
 * Plain holder for what a game configures: its id, the channel name, and the base addresses of the
 * user and pay servers, to which SdkUrl appends paths without adding a slash.
 */
package com.melvenor.game.sdk;

public class GameSdkSetting {
	private String gameId;
	/** 渠道名称 */
	private String platformName;
	/** SDK用户服务器地址 */
	private String userUrl;
	/** SDK支付服务器地址 */
	private String payUrl;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
