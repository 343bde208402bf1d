/*
 * A channel SDK's answer: a code, a message and a status flag.
 */
package com.melvenor.game.sdk.platform;

public interface PlatformCallBackListener {
	void callBack(int code, String msg, boolean status);
}
