package com.ixvavia.voa.util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * Parses the json data and reads its "entries" array.
	 * 
	 * @param json
	 *            json data.
	 * @return always null.
	 */
	public static List<?> jsonToFeed(String json) {
		// Only checks that the text parses and has an "entries" array. Failures are printed, not
		// thrown.
		try {
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.getJSONArray("entries");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
