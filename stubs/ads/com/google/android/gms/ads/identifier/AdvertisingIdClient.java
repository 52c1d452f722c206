/*
 * Stand-in for the advertising id of Google Play services (not served here): a random id made on
 * first use and kept in the app's preferences, as a device keeps one.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

	/**
	 * Never throws and may run on the main thread, unlike Play services.
	 */
	public static Info getAdvertisingIdInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("advertising_id",
				Context.MODE_PRIVATE);
		String id = preferences.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("id", id).apply();
		}
		return new Info(id);
	}

	public static class Info {

		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
