/*
 * Runs the app's start outside a test suite. main starts the settings server on port 8642, the
 * port of the app's default settings address, serving replies from stubs/settings. It then runs
 * the nested Robolectric test through JUnitCore, prints any failure traces and exits with 0 only
 * on success. The test opens the splash, allows the permissions, waits for the splash to start
 * MainActivity, then prints the splash text, the chosen language, every list row and the banner.
 */
package com.evrarex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarex.activity.MainActivity;
import com.evrarex.activity.SplashActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsServer;

/**
 * The app's start on its host here, Robolectric: runs the settings server stand-in, opens the
 * splash as a launcher would, taps Allow on the permission request, then opens what the app starts
 * and prints what the screens show. It asserts nothing.
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		SettingsServer.start(8642, Paths.get("stubs/settings"));
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {

		@Test
		public void start() throws Exception {
			SplashActivity splash = Phone.openSplash().get();
			System.out.println("Splash: " + ((TextView) ((ViewGroup) splash
					.findViewById(android.R.id.content)).getChildAt(0)).getText());
			System.out.println("Asks for: " + String.join(", ", shadowOf(splash)
					.getLastRequestedPermission().requestedPermissions) + " -> Allow");
			Phone.answer(splash, true);

			// The settings request runs in the background; the splash waits for its answer.
			Intent next = null;
			// Polls up to 100 times. Each round sleeps 50 ms of real time so the background
			// request can finish, then advances the main looper by 100 ms. This gives up after
			// about 5 s of real time and 10 s of looper time.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(50);
				Phone.idle(100);
				next = shadowOf(splash).getNextStartedActivity();
			}
			// When nothing has been started, the test reports it and returns without failing, so a
			// refusing settings service still counts as a successful run.
			if (next == null) {
				System.out.println("The splash stays: the settings service did not let the app go on.");
				return;
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			Phone.idle(0);
			System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + main.getString(R.string.app_name));
			Button english = (Button) main.findViewById(R.id.btnEnglish);
			Button hindi = (Button) main.findViewById(R.id.btnHindi);
			// The chosen language's button is drawn black. If English is not black, the Hindi
			// label is printed without checking Hindi's colour.
			System.out.println("Language: " + (english.getCurrentTextColor() == Color.BLACK ? english : hindi).getText());
			ListView list = (ListView) main.findViewById(R.id.listview);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// A null convertView makes the adapter inflate a fresh row instead of reusing one.
				// The row's line breaks are shown as " / " so each shayari prints on one line.
				TextView row = (TextView) list.getAdapter().getView(i, null, list);
				System.out.println((i + 1) + ". " + row.getText().toString().replace("\n", " / "));
			}
			LinearLayout banner = (LinearLayout) main.findViewById(R.id.llytAddView);
			System.out.println("Banner: " + (banner.getChildCount() > 0 ? ((TextView) banner.getChildAt(0)).getText() : "none"));
		}
	}
}
