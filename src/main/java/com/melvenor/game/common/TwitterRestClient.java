/*
 * Sends form-encoded POST requests off the main thread and hands each outcome to an
 * SdkAsyncHttpResponseHandler. post builds the body, sends it, and reads the status, headers and
 * whole body on its own thread. deliver then queues one runnable on the main looper that calls
 * onSuccess or onFailure, then onFinish.
 */
package com.melvenor.game.common;

import android.os.Handler;
import android.os.Looper;

import com.melvenor.game.sdk.task.SdkAsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TwitterRestClient {

	/**
	 * Posts the params form-encoded in UTF-8 on a background thread. Every HTTP answer, whatever
	 * its status, reaches onSuccess; a request that got no answer reaches onFailure with status 0.
	 * onFinish follows either. All callbacks run on the main looper.
	 */
	public static void post(final String url, final Map<String, String> params, final SdkAsyncHttpResponseHandler handler) {
		// Android does not allow network calls on the main thread, so each call starts its own
		// thread, and nothing limits how many run at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Any exception in here ends in onFailure with status 0 and no headers or body,
				// including a NullPointerException from null params and a malformed url.
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (form.length() > 0)
							form.append('&');
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					final int statusCode = connection.getResponseCode();
					final Map<String, String> headers = new HashMap<String, String>();
					// HttpURLConnection lists the status line under a null key, which is skipped;
					// a repeated header keeps only its last value.
					for (String name : connection.getHeaderFields().keySet()) {
						if (name != null)
							headers.put(name, connection.getHeaderField(name));
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// For statuses from 400 up, getInputStream throws, so the error stream is read
					// instead; it can be null, which leaves bytes empty.
					InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
					if (in != null) {
						byte[] buffer = new byte[4096];
						for (int count; (count = in.read(buffer)) != -1;)
							body.write(buffer, 0, count);
						in.close();
					}
					final byte[] bytes = body.toByteArray();
					deliver(new Runnable() {

						@Override
						public void run() {
							handler.onSuccess(statusCode, headers, bytes);
							handler.onFinish();
						}
					});
				} catch (final Exception error) {
					deliver(new Runnable() {

						@Override
						public void run() {
							handler.onFailure(0, null, null, error);
							handler.onFinish();
						}
					});
				}
			}
		}).start();
	}

	private static void deliver(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
