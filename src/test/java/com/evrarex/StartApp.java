package com.evrarex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarex.activity.MainActivity;
import com.evrarex.activity.SplashActivity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

import settings.SettingsServer;

/**
 * The app's start on its host here, Robolectric: runs the settings server stand-in, opens the
 * splash as a launcher would, taps Allow on the permission request, then opens what the app starts
 * and prints what the screens show. It asserts nothing.
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		SettingsServer.start(8642, Paths.get("stubs/settings"));
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Phone {

		@Test
		public void start() throws Exception {
			// A new install: the phone state is not granted until the user allows it.
			ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE));
			phone.setReadPhoneStatePermission(false);
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			ShadowActivity shadowSplash = shadowOf(splash.get());
			System.out.println("Splash: " + ((TextView) ((ViewGroup) splash.get()
					.findViewById(android.R.id.content)).getChildAt(0)).getText());

			String[] asked = shadowSplash.getLastRequestedPermission().requestedPermissions;
			System.out.println("Asks for: " + String.join(", ", asked) + " -> Allow");
			shadowSplash.getNextStartedActivity(); // the permission dialog, answered here
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
			phone.setReadPhoneStatePermission(true);
			int[] granted = new int[asked.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			splash.get().onRequestPermissionsResult(100, asked, granted);

			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowSplash.getNextStartedActivity();
			}
			if (next == null) {
				System.out.println("The splash stays: the settings service did not let the app go on.");
				return;
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + main.getString(R.string.app_name));
			Button english = (Button) main.findViewById(R.id.btnEnglish);
			Button hindi = (Button) main.findViewById(R.id.btnHindi);
			System.out.println("Language: " + (english.getCurrentTextColor() == Color.BLACK ? english : hindi).getText());
			ListView list = (ListView) main.findViewById(R.id.listview);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView row = (TextView) list.getAdapter().getView(i, null, list);
				System.out.println((i + 1) + ". " + row.getText().toString().replace("\n", " / "));
			}
			LinearLayout banner = (LinearLayout) main.findViewById(R.id.llytAddView);
			System.out.println("Banner: " + (banner.getChildCount() > 0 ? ((TextView) banner.getChildAt(0)).getText() : "none"));
		}
	}
}
