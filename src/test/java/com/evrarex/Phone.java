package com.evrarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evrarex.activity.MainActivity;
import com.evrarex.activity.SplashActivity;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the phone's part for the start and the tests: a new install, the user's answer to the
 * permission request, time passing, and opening what the app starts.
 */
public final class Phone {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the splash as a launcher would, on a new install that has not been granted the phone
	 * state; the splash then asks for it.
	 */
	public static ActivityController<SplashActivity> openSplash() {
		// A new install: reading the phone's ids is refused until the request is answered.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		return Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/**
	 * Answers the permission dialog that the activity opened last with Allow, or with Deny, and
	 * hands the answer back as the system does.
	 */
	public static void answer(Activity activity, boolean allow) {
		answer(activity, allow, allow, true);
	}

	/**
	 * Answers storage and phone state, the two permissions asked, each with Allow or Deny; a phone
	 * state denied with askAgain false is "Don't ask again".
	 */
	public static void answer(Activity activity, boolean storage, boolean phoneState, boolean askAgain) {
		Intent request = shadowOf(activity).getNextStartedActivity();
		// The splash must ask for storage first and the phone state second; results are matched to
		// them in that order.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
		String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked));
		int[] results = { storage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED,
				phoneState ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED };
		if (storage) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[0]);
		}
		if (phoneState) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[1]);
			// Without this, the telephony shadow still refuses the ids after Allow.
			shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
					.setReadPhoneStatePermission(true);
		}
		// A rationale flag that is true means the app may ask again; false after Deny is what the
		// system reports for "Don't ask again".
		shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(asked[1],
				!phoneState && askAgain);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	public static void idle(long millis) {
		// Moves the looper's clock forward, running everything posted within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Opens the activity that from started last, as the system would.
	 */
	public static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Starts the app offline, allows the permission and opens MainActivity once the splash has.
	 */
	public static ActivityController<MainActivity> startOffline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SplashActivity splash = openSplash().get();
		answer(splash, true);
		// The splash waits 1.5 s before opening MainActivity.
		idle(1500);
		ActivityController<MainActivity> main = openNext(splash, MainActivity.class);
		// Runs the fragment transaction that MainActivity's commit() scheduled.
		idle(0);
		return main;
	}
}
