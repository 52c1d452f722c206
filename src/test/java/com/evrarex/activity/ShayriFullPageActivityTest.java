/*
 * Tests the full-page screen opened from the first row of an offline start, whose list holds five
 * English shayari. The tests check that Previous and Next walk the pager and hide at its ends,
 * that Share sends the text with the store link through a chooser, and that Copy puts the text on
 * the clipboard with a toast.
 */
package com.evrarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evrarex.Phone;
import com.evrarex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShayriFullPageActivityTest {

	private ShayriFullPageActivity page;

	/** Opens the first shayari of the list from the start. */
	@Before
	public void openFirstShayari() {
		MainActivity main = Phone.startOffline().get();
		((ListView) main.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		page = Phone.openNext(main, ShayriFullPageActivity.class).get();
	}

	private int visibility(int id) {
		return page.findViewById(id).getVisibility();
	}

	@Test
	public void nextAndPreviousPageThroughTheListAndHideAtItsEnds() {
		ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		// At position 0 there is no earlier page, so Previous is gone. Four taps of Next from 0
		// reach 4, the last of five pages, where Next is gone and Previous is back.
		assertEquals(View.GONE, visibility(R.id.ibtnPrev));
		for (int i = 0; i < 4; i++) {
			page.findViewById(R.id.ibtnNext).performClick();
		}
		assertEquals(4, pager.getCurrentItem());
		assertEquals(View.GONE, visibility(R.id.ibtnNext));
		assertEquals(View.VISIBLE, visibility(R.id.ibtnPrev));
		page.findViewById(R.id.ibtnPrev).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.VISIBLE, visibility(R.id.ibtnNext));
	}

	@Test
	public void shareOffersTheTextAndTheStoreLink() {
		page.findViewById(R.id.ibtnShare).performClick();
		// Share starts a chooser that wraps the send intent, so the text is read from the inner
		// intent's EXTRA_TEXT.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("The lamp burns low"));
		// The store link follows the shayari after a line break and names the app's package.
		assertTrue(text.endsWith("\nhttps://play.google.com/store/apps/details?id=com.evrarex"));
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		page.findViewById(R.id.ibtnCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("The lamp burns low"));
		// The toast is checked after the clipboard, so it confirms the copy that just happened.
		assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
	}
}
