/*
 * Tests the main screen. Before each test the app is started offline through Phone.startOffline,
 * so every test begins on the full English list of five shayari. The tests cover switching
 * language, opening a row's full page, marking and unmarking favourites, keeping the favourites
 * across a rebuild, the double-Back exit and the About Us version. The helpers read rows from the
 * list adapter, and each tap is followed by idling the main looper so fragment transactions
 * committed by a click have run.
 */
package com.evrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarex.Phone;
import com.evrarex.R;
import com.evrarex.utils.Preferences;
import com.evrarex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The controller is kept rather than the activity so tests can pause, resume and recreate it.
	 * main.get() is called again each time because after recreate it returns the new instance.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void startApp() {
		main = Phone.startOffline();
	}

	private ListView list() {
		return (ListView) main.get().findViewById(R.id.listview);
	}

	private String row(int position) {
		// Each row is built with a null convertView, so the text comes straight from the adapter's
		// data rather than from views the list has laid out.
		return ((TextView) list().getAdapter().getView(position, null, list())).getText().toString();
	}

	private void tap(int id) {
		main.get().findViewById(id).performClick();
		// commit() only schedules the fragment transaction. Idling the main looper runs it, so the
		// new fragment's views exist for the next findViewById.
		Phone.idle(0);
	}

	private void pressBack() {
		// A down event and an up event together make one press. The activity acts on Back when the
		// key is released.
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsEveryShayariOfTheLanguageChosenWithItsButton() throws Exception {
		Button english = (Button) main.get().findViewById(R.id.btnEnglish);
		Button hindi = (Button) main.get().findViewById(R.id.btnHindi);
		assertEquals(5, list().getAdapter().getCount());
		assertTrue(row(0).startsWith("The lamp burns low"));
		// The chosen language's button is drawn black. After Hindi is tapped, Hindi turns black
		// and English white, and the list is rebuilt in Hindi with five rows.
		assertEquals(Color.BLACK, english.getCurrentTextColor());

		tap(R.id.btnHindi);
		assertEquals(Utils.hindi, Preferences.getLanguage());
		assertEquals(5, list().getAdapter().getCount());
		assertTrue(row(4).startsWith("मुस्कान"));
		assertEquals(Color.BLACK, hindi.getCurrentTextColor());
		assertEquals(Color.WHITE, english.getCurrentTextColor());

		tap(R.id.btnEnglish);
		assertTrue(row(4).startsWith("Dreams are letters"));
	}

	@Test
	public void aTappedRowOpensFullPageAtThatShayari() {
		// The view is null here. Position 3 and id 3 agree because the list adapter's ids are
		// positions.
		list().performItemClick(null, 3, 3);
		ShayriFullPageActivity page = Phone.openNext(main.get(), ShayriFullPageActivity.class).get();
		ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		// The pager opens at the tapped position, and its page there shows the same text as row 3
		// of the list.
		assertEquals(3, pager.getCurrentItem());
		assertEquals(row(3), ((TextView) pager.getAdapter().instantiateItem(pager, 3)).getText().toString());
	}

	@Test
	public void aShayariMarkedOnItsPageIsTheOnlyOneInTheFavourites() {
		tap(R.id.btnFavourite);
		// A new install has no favourites, so the list is hidden and the no-data text is shown.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.txtNodata).getVisibility());
		assertEquals(View.GONE, list().getVisibility());

		tap(R.id.btnShayri);
		list().performItemClick(null, 1, 1);
		ActivityController<ShayriFullPageActivity> page = Phone.openNext(main.get(), ShayriFullPageActivity.class);
		ImageButton favourite = (ImageButton) page.get().findViewById(R.id.ibtnFavorite);
		// ic_favorite is the icon while the shayari is not marked, and ic_unfavourite once it is;
		// a tap switches between them.
		assertEquals(R.drawable.ic_favorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		favourite.performClick();
		assertEquals(R.drawable.ic_unfavourite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		// The page is closed before returning, so only the main screen is active when Favourite is
		// tapped.
		page.pause().stop().destroy();
		tap(R.id.btnFavourite);
		assertEquals(1, list().getAdapter().getCount());
		assertTrue(row(0).startsWith("We met like rivers"));

		// Unmarked on its page, it leaves the favourites list on return.
		list().performItemClick(null, 0, 0);
		page = Phone.openNext(main.get(), ShayriFullPageActivity.class);
		// Main is paused while the page is in front. main.resume() then replays the return, and
		// the no-data text shows that the favourites list was reloaded without the unmarked
		// shayari.
		main.pause();
		favourite = (ImageButton) page.get().findViewById(R.id.ibtnFavorite);
		favourite.performClick();
		assertEquals(R.drawable.ic_favorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		main.resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.txtNodata).getVisibility());
	}

	@Test
	public void theFavouritesStayWhenTheScreenIsRebuilt() {
		tap(R.id.btnFavourite);
		// recreate hands the saved state to the new activity, so onCreate skips showing the full
		// list and the restored favourites fragment stays.
		main.recreate();
		Phone.idle(0);
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.txtNodata).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		pressBack();
		assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.get().isFinishing());
		// 2100 ms is past the two-second window, so the second press again acts as a first press
		// and only shows the toast. The third press comes 1000 ms later, inside the window, and
		// finishes the activity.
		Phone.idle(2100);
		pressBack();
		assertFalse(main.get().isFinishing());
		Phone.idle(1000);
		pressBack();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void aboutUsShowsTheVersion() {
		tap(R.id.btnAboutUs);
		assertEquals("Version 1.0", ((TextView) main.get().findViewById(R.id.tvVersion)).getText().toString());
	}
}
