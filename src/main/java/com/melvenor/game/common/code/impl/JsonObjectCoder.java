/*
 * Converts between maps and JSON object text with org.json; both methods ignore their option
 * argument.
 */
package com.melvenor.game.common.code.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonObjectCoder {

	public String encode(Map<String, ?> map, Object option) {
		return new JSONObject(map).toString();
	}

	/**
	 * Nested objects become maps and numbers stay numbers. Text that is no JSON object gives null.
	 */
	public Map<String, Object> decode(String text, Object option) {
		try {
			return toMap(new JSONObject(text));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Recurses only into JSONObject values, so arrays stay JSONArray and JSON nulls stay
	 * JSONObject.NULL for callers to handle.
	 */
	private Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = object.get(key);
			map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
		}
		return map;
	}
}
