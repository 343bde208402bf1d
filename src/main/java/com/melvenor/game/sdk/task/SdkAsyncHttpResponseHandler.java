package com.melvenor.game.sdk.task;

import java.util.Map;

/**
 * The callbacks of TwitterRestClient.post, run on the main looper.
 */
public abstract class SdkAsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Map<String,String> headers, byte[] bytes);

	public void onFailure(int statusCode, Map<String,String> headers, byte[] bytes, Throwable error) {
	}

	public void onFinish() {
	}
}
