/*
 * Turns org.json text, objects and arrays into HashMaps and lists, and reads single fields,
 * catching lookup and parse failures instead of throwing. A failure is printed and reported
 * through a sentinel: null, -9999, a caller default, or a partly built list. The array helpers
 * turn each element back into text and reparse it through getMapForJson(String). Values are stored
 * as org.json returns them, so nested objects stay JSONObject or JSONArray, and a JSON null stays
 * JSONObject.NULL, whose text "null" is what setMapDef tests for.
 */
package com.quanotix.manager;

import com.quanotix.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数据解析类
 * 
 */
public class JSONManager {
	/**
	 * Returns null when result is not valid JSON object text, so callers must null-check before
	 * passing the result on.
	 */
	public static JSONObject getJSONObject(String result) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}

	/**
	 * Yields -9999 when the "error" key is missing or not numeric; jobj must be non-null, since a
	 * NullPointerException is not a JSONException and is not caught.
	 */
	public static int getError(JSONObject jobj) {
		int value = -9999;
		try {
			value = jobj.getInt("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getString(JSONObject jobj, String text) {
		String value = null;
		try {
			value = jobj.getString(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getString(JSONObject jobj, String text, String def) {
		try {
			return jobj.getString(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return def;
		}
	}

	/**
	 * A missing key and a key mapped to Java null both give def; JSONObject.NULL is not null, so
	 * it yields the text "null" rather than def.
	 */
	public static String getMapValue(Map<String, Object> map, String text,
			String def) {
		Object value = map.get(text);
		return value != null ? value.toString() : def;
	}

	public static int getInt(JSONObject jobj, String text) {
		int value = -9999;
		try {
			value = jobj.getInt(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getMsg(JSONObject jobj) {
		String value = null;
		try {
			value = jobj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static SerializableMap<String, Object> getSerializableMapForJson(
			JSONObject jobj) {
		// Catches every Exception, so a null jobj returns null rather than throwing;
		// getMapForJson(JSONObject) behaves the same way.
		try {
			Iterator<String> keyIter = jobj.keys();
			String key;
			Object value;
			SerializableMap<String, Object> map = new SerializableMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jobj.get(key);
				map.put(key, value);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Map<String, Object> getMapForJson(JSONObject jobj) {
		try {
			Iterator<String> keyIter = jobj.keys();
			String key;
			Object value;
			Map<String, Object> map = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jobj.get(key);
				map.put(key, value);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Map<String, Object> setMapDef(Map<String, Object> map,
			String key, Object def) {
		if (map.get(key) == null || map.get(key).toString().equals("null")) {
			map.put(key, def);
		}
		return map;
	}

	/**
	 * Each element must be a JSONObject; at the first that is not, the cast fails and the maps
	 * built so far are returned, e.g. [{a:1}, 5, {b:2}] gives one map. A null array gives an empty
	 * list, because the list exists before length() is read.
	 */
	public static List<Map<String, Object>> getlistForJson(JSONArray jsonArray) {
		List<Map<String, Object>> list = null;
		try {
			list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				list.add(getMapForJson(jsonObj.toString()));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static Map<String, Object> getMapForJson(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<Map<String, Object>> getlistForJson(String jsonStr) {
		List<Map<String, Object>> list = null;
		try {
			// Unparsable text fails here, before the list is created, so the result is null rather
			// than an empty list.
			JSONArray jsonArray = new JSONArray(jsonStr);
			list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				list.add(getMapForJson(jsonObj.toString()));
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
