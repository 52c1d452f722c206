package com.evrarex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrarex.ShayriApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * State the screens share: the language, the fonts and device values the splash gathers, the
 * settings request and the ads.
 */
public class Utils {

	// The language values stored in Preferences; each is also its locale's language code.
	public static final String english = "en";
	public static final String hindi = "hi";

	/**
	 * Zero until set, so the settings request then sends "0".
	 */
	public static int screenWidth, screenHeight;
	public static Typeface fontEnglish, fontHindi;
	/**
	 * Stay "" when the phone gives no id, and are sent empty.
	 */
	public static String IMEI1 = "", IMEI2 = "";
	public static String googleAdvertiseId = "";

	/**
	 * Screens opened since the last full-screen ad, and how many open one; both come from the
	 * settings reply.
	 */
	public static int current_click, max_click;
	/**
	 * True while a screen of the app is in front; a full-screen ad shows only then.
	 */
	public static boolean checkFullscreen = false;
	private static InterstitialAd loadedInterstitialAd;

	/**
	 * Changes both the JVM default locale and the application's resources, so strings loaded
	 * afterwards come in the new language.
	 */
	public static void changeLanguage(String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = ShayriApplication.getInstance().getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/**
	 * The font of the saved language, for the shayari text.
	 */
	public static Typeface getLanguageFont() {
		try {
			// Read on every call, so a font always follows the language saved at that moment.
			if (Preferences.getLanguage().equals(hindi)) {
				return fontHindi;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any language other than Hindi, and any failure reading it, falls back to the English
		// font.
		return fontEnglish;
	}

	public static String getGoogleAdvertiseId() {
		// AdvertisingIdClient blocks while it asks Play services and refuses to run on the main
		// thread.
		return AdvertisingIdClient.getAdvertisingIdInfo(ShayriApplication.getInstance()).getId();
	}

	public static boolean isNetworkAvailable(Context context, boolean showMessage) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing active network counts as offline.
		boolean available = networkInfo != null && networkInfo.isConnected();
		if (!available && showMessage) {
			Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	/**
	 * The device values the splash posts to the settings service.
	 */
	public static HashMap<String, String> GetCommonValue() {
		// A HashMap, so the order of fields in the form is not fixed.
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("package_name", ShayriApplication.getInstance().getPackageName());
		values.put("imei1", IMEI1);
		values.put("imei2", IMEI2);
		values.put("advertise_id", googleAdvertiseId);
		values.put("screen_width", String.valueOf(screenWidth));
		values.put("screen_height", String.valueOf(screenHeight));
		return values;
	}

	/**
	 * Posts the values as a form and returns the reply's body, or "" when the request fails.
	 */
	public static String ResponsePostMethod(String url, HashMap<String, String> values) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> value : values.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A device id the phone did not give is sent empty.
				form.append(URLEncoder.encode(value.getKey(), "UTF-8")).append('=').append(
						URLEncoder.encode(value.getValue() == null ? "" : value.getValue(), "UTF-8"));
			}
			// Android refuses network calls on the main thread, so callers run this in the
			// background.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 15 s, so a silent server can hold the caller for about 30 s.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			StringBuilder body = new StringBuilder();
			// A non-2xx reply makes getInputStream throw, which also gives "".
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks and none are added back, so a multi-line body comes
				// back as one line.
				body.append(line);
			}
			reader.close();
			return body.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Places a banner for the ad unit id at that index of the stored key1 array; without one, no
	 * banner.
	 */
	public static void BannerAdLoad(int index, LinearLayout layout, Context context) {
		String adUnitId = adUnitId(Preferences.getKey1(), index);
		// An index past the array's end, or key1 not being a JSON array, gives "".
		if (adUnitId.isEmpty()) {
			return;
		}
		AdView adView = new AdView(context);
		adView.setAdUnitId(adUnitId);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Counts an opened screen. At max_click the count starts over and a full-screen ad for the id
	 * at that index of the stored key2 array loads; it shows once loaded if a screen is in front,
	 * else at the next onCloseMethod.
	 */
	public static void FullScreenAdLoad(int index, Context context) {
		// Counted before the check. With current_click 1 and max_click 3, the second call makes 2
		// and returns, and the third makes 3, resets the count to 0 and loads. A max_click of 0 or
		// less loads on every call.
		current_click++;
		if (current_click < max_click) {
			return;
		}
		// Reset even when no ad id follows, so the next ad is again max_click screens away.
		current_click = 0;
		String adUnitId = adUnitId(Preferences.getKey2(), index);
		if (adUnitId.isEmpty()) {
			return;
		}
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (checkFullscreen) {
					interstitialAd.show();
				} else {
					// Only the last ad that loaded while no screen was in front is kept.
					loadedInterstitialAd = interstitialAd;
				}
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Called as a screen comes to the front: shows the full-screen ad that finished loading while
	 * none was.
	 */
	public static void onCloseMethod() {
		if (loadedInterstitialAd != null && checkFullscreen) {
			loadedInterstitialAd.show();
			// Cleared so the same ad shows only once.
			loadedInterstitialAd = null;
		}
	}

	private static String adUnitId(String adUnitIds, int index) {
		try {
			// An index out of range gives "", as does any text that is not a JSON array.
			return new JSONArray(adUnitIds).optString(index, "");
		} catch (JSONException e) {
			return "";
		}
	}
}
