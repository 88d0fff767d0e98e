package com.quanotix.trusteeship;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSONObject whose string getters give "" for a JSON null. */
public class JSONObjectForNull extends JSONObject {

	public JSONObjectForNull(String json) throws JSONException {
		super(json);
	}

	@Override
	public String getString(String name) throws JSONException {
		return isNull(name) ? "" : super.getString(name);
	}

	@Override
	public String optString(String name) {
		return isNull(name) ? "" : super.optString(name);
	}
}
