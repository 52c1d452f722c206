/*
 * Tests the splash against a local settings server on port 8642. Its replies come from a temporary
 * folder, where a file named after the package holds the reply. The tests cover a reply that lets
 * the app go on, staying when no reply file is written, going on when the server is down, asking
 * again for the phone state, and installing the bundled database. AsyncTasks run at once on the
 * calling thread, so only the looper idles decide when the splash acts.
 */
package com.evrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrarex.Phone;
import com.evrarex.utils.Preferences;
import com.evrarex.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Rule
	public TemporaryFolder settings = new TemporaryFolder();
	private HttpServer server;

	@Before
	public void startSettingsServer() throws Exception {
		server = SettingsServer.start(8642, settings.getRoot().toPath());
		// The settings request runs at once, so its answer is waiting on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopSettingsServer() {
		// stop(0) releases the port at once, so the next test can bind 8642 again.
		server.stop(0);
	}

	@Test
	public void storesTheSettingsAndOpensMainActivityWhenTheyAllowIt() throws Exception {
		// The reply sets flag true, one banner id, one full-screen id, current_click 1, max_click
		// 3 and ad seconds 5 to 9; the asserts below find these stored.
		Files.write(settings.getRoot().toPath().resolve("com.evrarex.json"), ("{\"key1\":[\"b1\"],"
				+ "\"key2\":[\"f1\"],\"key3\":[],\"key4\":[],\"current_click\":1,\"max_click\":3,"
				+ "\"min_ad_second\":5,\"max_ad_second\":9,\"flag\":true}").getBytes(StandardCharsets.UTF_8));
		// Hindi is saved first, and the last assert shows the saved language is English again
		// after this start.
		Preferences.setLanguage(Utils.hindi);
		SplashActivity splash = Phone.openSplash().get();
		Phone.answer(splash, true);

		// Nothing is started 1400 ms after the answer, and MainActivity is started by 1500 ms, so
		// the splash waits between the two before moving on.
		Phone.idle(1400);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Phone.idle(100);
		Phone.openNext(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
		assertEquals("[\"b1\"]", Preferences.getKey1());
		assertEquals("[\"f1\"]", Preferences.getKey2());
		assertEquals(1, Utils.current_click);
		assertEquals(3, Utils.max_click);
		// Read straight from the preferences file, under the same file name and key that
		// Preferences writes.
		assertEquals(9, Phone.app().getSharedPreferences("shayri_preferences", 0).getInt("max_ad_second", 0));
		assertEquals(Utils.english, Preferences.getLanguage());
	}

	@Test
	public void staysWhenTheSettingsServiceSaysNo() {
		SplashActivity splash = Phone.openSplash().get();
		Phone.answer(splash, true);
		Phone.idle(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void goesOnWhenTheSettingsServiceCannotBeReached() {
		// With the server stopped the request fails, yet the splash still opens MainActivity 1500
		// ms after the answer.
		server.stop(0);
		SplashActivity splash = Phone.openSplash().get();
		Phone.answer(splash, true);
		Phone.idle(1500);
		Phone.openNext(splash, MainActivity.class);
	}

	@Test
	public void asksAgainForThePhoneStateUntilAllowedOrNeverToBeAskedAgain() throws Exception {
		SplashActivity splash = Phone.openSplash().get();
		// Deny on both. Each answer asserts that a new permission request was started, so reaching
		// the next answer proves the splash asked again.
		Phone.answer(splash, false);
		// Answering finds the dialog open again.
		Phone.answer(splash, true, false, true);
		// Phone state is denied with Don't ask again, after which the splash neither asks once
		// more nor opens MainActivity.
		Phone.answer(splash, true, false, false);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The phone state alone lets the splash go on.
		Files.write(settings.getRoot().toPath().resolve("com.evrarex.json"),
				"{\"flag\":true}".getBytes(StandardCharsets.UTF_8));
		splash = Phone.openSplash().get();
		// Storage is denied and phone state allowed. With a reply of flag true alone, the splash
		// still opens MainActivity.
		Phone.answer(splash, false, true, true);
		Phone.idle(1500);
		Phone.openNext(splash, MainActivity.class);
	}

	@Test
	public void installsTheBundledDatabaseOnlyWhenAbsentAndDeletesTheOldOne() throws Exception {
		// The app's databases directory sits beside its files directory.
		File databases = new File(Phone.app().getFilesDir().getParent(), "databases");
		databases.mkdirs();
		File old = new File(databases, "Shayari_V0");
		old.createNewFile();
		Phone.openSplash();
		File installed = new File(databases, "Shayari_V1");
		assertFalse(old.exists());
		assertTrue(installed.length() > 0);

		// The installed file is overwritten with one byte before reopening. Its length staying at
		// 1 shows an existing database is kept, not copied over again.
		Files.write(installed.toPath(), new byte[] { 1 });
		Phone.openSplash();
		assertEquals(1, installed.length());
	}
}
