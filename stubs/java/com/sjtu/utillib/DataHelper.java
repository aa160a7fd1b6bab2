// Stand-in for com.sjtu.utillib.DataHelper: keeps named lists of strings on the device, each one
// as a JSON array in SharedPreferences.
package com.sjtu.utillib;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class DataHelper {

	private static final String PREFS_NAME = "com.sjtu.utillib.DataHelper";

	/** The list saved under name, or null when none is saved. */
	public static ArrayList<String> getArrayListForName(Context context, String name) {
		String json = prefs(context).getString(name, null);
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<String> list = new ArrayList<String>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(array.isNull(i) ? null : array.getString(i));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves list under name, replacing what was there; a null list removes it. */
	public static void saveListForName(Context context, ArrayList<String> list, String name) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (list == null) {
			editor.remove(name);
		} else {
			JSONArray array = new JSONArray();
			for (String item : list) {
				array.put(item == null ? JSONObject.NULL : item);
			}
			editor.putString(name, array.toString());
		}
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
