/*
 * Robolectric tests of when the app shows banner and full-screen ads, driven by the ad unit ids
 * stored in Preferences and by the click counters in Utils. Each test sets the ids, starts the app
 * offline, opens shayari pages from the main list, and checks the banner container and the latest
 * toast.
 */
package com.evrarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarex.Phone;
import com.evrarex.R;
import com.evrarex.activity.MainActivity;
import com.evrarex.activity.ShayriFullPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private ActivityController<MainActivity> main;

	@Before
	public void everySecondScreenCounts() {
		// These counters are static and outlive each test, so they are reset here; with max_click
		// at 2, the second page opened is the one expected to bring the full-screen ad.
		Utils.current_click = 0;
		Utils.max_click = 2;
	}

	/**
	 * Ids are JSON arrays, set before the launch; "[]" stands for no ids.
	 */
	private void startApp(String bannerIds, String fullScreenIds) {
		Preferences.setKey1(bannerIds);
		Preferences.setKey2(fullScreenIds);
		main = Phone.startOffline();
	}

	/** Opens the first shayari's page; it has loaded and shown what it would. */
	private ActivityController<ShayriFullPageActivity> openPage() {
		((ListView) main.get().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		ActivityController<ShayriFullPageActivity> page = Phone.openNext(main.get(), ShayriFullPageActivity.class);
		// Idling runs the load callback posted on the main thread.
		Phone.idle(0);
		return page;
	}

	@Test
	public void theStoredIdsBringABannerAndAFullScreenAdEverySecondScreen() {
		startApp("[\"banner-1\"]", "[\"full-1\"]");
		LinearLayout banner = (LinearLayout) main.get().findViewById(R.id.llytAddView);
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

		// The first opening only counts, so no ad toast follows it.
		openPage().pause().stop().destroy();
		assertNotEquals("Ad", ShadowToast.getTextOfLatestToast());
		openPage();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutIdsNoAdShows() {
		startApp("[]", "[]");
		assertEquals(0, ((LinearLayout) main.get().findViewById(R.id.llytAddView)).getChildCount());
		openPage().pause().stop().destroy();
		openPage();
		assertNotEquals("Ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFullScreenAdLoadedWhileNoScreenIsInFrontShowsWhenOneIs() {
		startApp("[]", "[\"full-1\"]");
		// One click is already counted, so this click reaches the limit.
		Utils.current_click = 1;
		((ListView) main.get().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// The page is left before its ad has loaded.
		Robolectric.buildActivity(ShayriFullPageActivity.class, shadowOf(main.get()).getNextStartedActivity())
				.create().destroy();
		// The load callback runs only now, after the page is gone.
		Phone.idle(0);
		assertNotEquals("Ad", ShadowToast.getTextOfLatestToast());
		// Bringing the main screen back to the front shows the waiting ad.
		main.pause().resume();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
	}
}
