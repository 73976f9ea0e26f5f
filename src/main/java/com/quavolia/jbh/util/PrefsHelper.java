package com.quavolia.jbh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences file of a given name.
 */
public class PrefsHelper {
	private SharedPreferences preferences;

	private PrefsHelper(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static PrefsHelper create(Context context, String name) {
		return new PrefsHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	/**
	 * Returns the stored value, or defaultValue when the key has none.
	 */
	public Object get(String key, Object defaultValue) {
		// Only String values: a non-String defaultValue fails at the cast, and a key holding
		// another type fails in getString.
		return preferences.getString(key, (String) defaultValue);
	}

	/**
	 * Stores the value; commit writes synchronously.
	 */
	public void put(String key, Object value) {
		// Passing null as value removes the key.
		preferences.edit().putString(key, (String) value).commit();
	}
}
