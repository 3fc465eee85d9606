/*
 * Thin wrapper over one private SharedPreferences file named by prefKey; create opens the file,
 * and every write is committed asynchronously with apply.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {
	private final SharedPreferences preferences;

	public static SharedPreferencesHelper create(Context context, String prefKey) {
		return new SharedPreferencesHelper(context, prefKey);
	}

	private SharedPreferencesHelper(Context context, String prefKey) {
		preferences = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
	}

	public final boolean contains(String key) {
		return preferences.contains(key);
	}

	public final void remove(String key) {
		preferences.edit().remove(key).apply();
	}

	/**
	 * Returns null for a missing key, while getInt returns 0, so a stored 0 and an absent int look
	 * the same; use contains to tell them apart.
	 */
	public final String getString(String key) {
		return preferences.getString(key, null);
	}

	public final void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public final void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public final int getInt(String key) {
		return preferences.getInt(key, 0);
	}
}
