/*
 * Callback that gives the game an SDK result code with a message.
 */
package com.melvenor.game.sdk;

public interface CallBackListener {
	void callBack(int code, String msg);
}
