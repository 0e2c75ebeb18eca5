/*
 * Reads values from org.json objects without throwing: each getter returns the given default when
 * the object is null, the key is null or empty, or the lookup fails. A failed lookup prints its
 * stack trace when LOG_ERRORS is set. parseMap turns JSON text into a map of strings through
 * toMap.
 */
package cn.meltezo.countdown.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Public and static, so changing it affects every caller.
	 */
	public static boolean LOG_ERRORS = true;
	
	public static boolean isEmpty(final CharSequence str) {
		return str == null || str.length() == 0;
	}
	
	/**
	 * Get <code>key</code> from <code>json</code>. If something goes wrong, <code>defaultValue</code> is substituted.
	 * 
	 * @param json maybe null
	 * @param key maybe null/empty
	 * @param defaultValue as a fallback value. 
	 * @return the corresponding value or the default value
	 */
	public static String getString (final JSONObject json, final String key, final String defaultValue) {
		String str = defaultValue;
		// Example: getString(null, "flag", "false") returns "false" without touching the JSON.
		if (json == null || isEmpty(key)) return str;
		try {
			str = json.getString(key);
		} catch (final JSONException e) {
			if (LOG_ERRORS) e.printStackTrace();
		}
		return str;
	}
	
	public static JSONArray getJsonArray (JSONObject json, String key, final JSONArray defaultValue) {
		JSONArray jArr = defaultValue;
		if (json == null || isEmpty(key)) return jArr;
		try {
			jArr = json.getJSONArray(key);
		} catch (final JSONException e) {
			if (LOG_ERRORS) e.printStackTrace();
		}
		return jArr;
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, String> toMap (final JSONObject json) {
		if (json == null) return null;
		// Values go through getString with an empty-string default, so a value that cannot be read
		// as a string is stored as "".
		final Map result = new HashMap<String, String> ();
		final Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			// putEntry skips an empty key, so a "" key in the JSON does not appear in the map.
			putEntry (result, key, getString(json, key, ""));
		}
		return result;
	}

	/**
	 * Returns false and stores nothing when the map is null or the key is null or empty.
	 */
	public static boolean putEntry (final Map<String, String> map, final String key, final String value) {
		if (map == null || isEmpty(key)) return false;
		map.put(key, value);
		return true;
	}

	public static Map<String, String> parseMap (final String json) {
		Map<String, String> map = null;
		// Null or empty text returns null, and so does text that fails to parse.
		if (!isEmpty(json)) {
			try {
				map = toMap(new JSONObject(json));
			} catch (final JSONException e) {
				if (LOG_ERRORS) e.printStackTrace();
			}
		}
		return map;
	}
}
