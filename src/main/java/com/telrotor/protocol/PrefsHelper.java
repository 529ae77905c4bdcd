/*
 * Reads and writes single string and boolean values in named private SharedPreferences files.
 * Writers use commit, which saves synchronously before returning, so a read right after a write
 * sees the new value. Missing keys fall back to an empty string, false or true depending on the
 * getter.
 */
package com.telrotor.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsHelper {

	public static String getPref(Context context, String prefs, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Activity.MODE_PRIVATE);
			return preferences.getString(key, "");
	}

	public static void putPref(Context context, String prefs, String key, String value) {
		Editor editor = context.getSharedPreferences(prefs, Activity.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putBoolPref(Context context, String prefs, String key, boolean value) {
		Editor editor = context.getSharedPreferences(prefs, Activity.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static Boolean getFlag(Context context, String prefs, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Activity.MODE_PRIVATE);	

		// The flag is stored as the string 1; an absent key reads as 0 and so gives false. A key
		// written by putBoolPref must not be read here, since getString throws ClassCastException
		// for a boolean value.
		String saveFlag = preferences.getString(key, "0");
		if (saveFlag.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	public static Boolean getBoolPref(Context context, String prefs, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Activity.MODE_PRIVATE);	
		return preferences.getBoolean(key, false);
	}
	
	public static Boolean getBoolPrefOrTrue(Context context, String prefs, String key) {
		SharedPreferences preferences = context.getSharedPreferences(prefs, Activity.MODE_PRIVATE);	
		return preferences.getBoolean(key, true);
	}
}
