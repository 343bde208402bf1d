/*
 * Builds server addresses from the bases in the game's setting, which must be set first, and signs
 * request parameters.
 */
package com.melvenor.game.sdk.util;

import com.melvenor.game.sdk.GameSdkManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SdkUrl {

	public static String getNewUserUrl(String path) {
		return GameSdkManager.defaultSDK().getBoRanSdkSetting().getUserUrl() + path;
	}

	public static String getNewPayUrl(String path) {
		return GameSdkManager.defaultSDK().getBoRanSdkSetting().getPayUrl() + path;
	}

	/**
	 * Lowercase hex MD5 of the entries sorted by key as k=v joined by &, followed by the key.
	 */
	public static String getSign(Map<String, String> params, String key) {
		StringBuilder text = new StringBuilder();
		// TreeMap sorts keys in String order, so {serverId=1, money=6.0} with key K hashes
		// money=6.0&serverId=1K; values are not encoded, and a null one appears as the text null.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (text.length() > 0)
				text.append('&');
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(key).toString().getBytes(StandardCharsets.UTF_8));
			// The format restores, as padding to 32 digits, the leading zeros that BigInteger
			// drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
