package com.evrarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrarex.ShayriApplication;

import java.io.IOException;

/**
 * The saved language and the ad settings from the settings reply, kept in the application's
 * SharedPreferences. The key arrays are stored as JSON text and read back as "[]" when unset.
 */
public class Preferences {

	private static final String PREFERENCES_NAME = "shayri_preferences";
	private static final String LANGUAGE = "language";

	/**
	 * Always the application's preferences, so every screen sees the same values.
	 */
	private static SharedPreferences preferences() {
		return ShayriApplication.getInstance().getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The saved language, English when none is saved yet.
	 */
	public static String getLanguage() throws ClassNotFoundException, IOException {
		// An unset language reads as English.
		return preferences().getString(LANGUAGE, Utils.english);
	}

	public static void setLanguage(String language) throws IOException {
		// apply() writes to disk later, but the new value is readable at once.
		preferences().edit().putString(LANGUAGE, language).apply();
	}

	public static String getKey1() {
		// "[]" parses as an empty array, so an unset key gives no ad rather than a JSON error.
		return preferences().getString(Constants.key1, "[]");
	}

	public static void setKey1(String key1) {
		preferences().edit().putString(Constants.key1, key1).apply();
	}

	public static String getKey2() {
		return preferences().getString(Constants.key2, "[]");
	}

	public static void setKey2(String key2) {
		preferences().edit().putString(Constants.key2, key2).apply();
	}

	/**
	 * key3, key4 and the ad seconds are only stored here; this class has no getters for them.
	 */
	public static void setKey3(String key3) {
		preferences().edit().putString(Constants.key3, key3).apply();
	}

	public static void setKey4(String key4) {
		preferences().edit().putString(Constants.key4, key4).apply();
	}

	/**
	 * Stored under the settings reply's field names.
	 */
	public static void setMinSecond(int minSecond) {
		preferences().edit().putInt(Constants.min_ad_second, minSecond).apply();
	}

	public static void setMaxSecond(int maxSecond) {
		preferences().edit().putInt(Constants.max_ad_second, maxSecond).apply();
	}
}
