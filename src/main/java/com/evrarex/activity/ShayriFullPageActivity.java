/*
 * Shows one category's shayri as swipeable pages, starting at the position passed in the intent,
 * with buttons to step back and forward, share, copy and toggle favourite. The list comes from
 * DatabaseHelper.getShayriCateList using the intent's isFaourite and shayri_id values.
 * shayriNavigation reloads that list and rebuilds the adapter, and prevNextGoneVisible keeps the
 * favourite icon and the arrows in step with the current page. An empty list sends the user to
 * MainActivity instead, and Utils.checkFullscreen is set on resume and cleared on destroy.
 */
package com.evrarex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrarex.R;
import com.evrarex.adapter.FullShayriPageAdapter;
import com.evrarex.database.DatabaseHelper;
import com.evrarex.utils.Constants;
import com.evrarex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShayriFullPageActivity extends AppCompatActivity implements
		View.OnClickListener {

    private ImageButton imgback, ibtnPrev,ibtnFavorite,ibtnShare,ibtnCopy, ibtnNext;

	private LinearLayout llytBottomAdView;

	private TextView txtTitle;

	private ViewPager viewPager;

	private FullShayriPageAdapter adapter;

	/**
	 * Page index read at the start of each click, so every branch of onClick acts on the same
	 * shayri.
	 */
	private int currPosition;

	/**
	 * Each map is one shayri row; the keys read here are Constants.shayri, Constants.shayri_id and
	 * Constants.favourite, whose value is compared with "Y" and "N".
	 */
	private ArrayList<HashMap<String, String>> shayriFullSmsList;

	private DatabaseHelper db;

	private String shayri = "", isFaourite = "", shayri_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.FullScreenAdLoad(0, getApplicationContext());
		setContentView(R.layout.activity_shayri_sull_sms);

		shayri = getIntent().getStringExtra("shayri");
		isFaourite = getIntent().getStringExtra("isFaourite");
		shayri_id = getIntent().getStringExtra("shayri_id");
		findViews();
		// The banner needs llytBottomAdView, so this runs after findViews().
		Utils.BannerAdLoad(0, llytBottomAdView, getApplicationContext());

		// Starting page; it is 0 when the caller passes no position.
		int position = getIntent().getIntExtra("position", 0);
		shayriNavigation(position);
	}

	private void findViews() {
        // Structure
		db = new DatabaseHelper(getApplicationContext());
        shayriFullSmsList = new ArrayList<>();
		ibtnShare = (ImageButton) findViewById(R.id.ibtnShare);
		ibtnCopy = (ImageButton) findViewById(R.id.ibtnCopy);
		ibtnFavorite = (ImageButton) findViewById(R.id.ibtnFavorite);
		llytBottomAdView = (LinearLayout) findViewById(R.id.llytBottomAdView);
		viewPager = (ViewPager) findViewById(R.id.pager);

		ibtnPrev = (ImageButton) findViewById(R.id.ibtnPrev);
		ibtnNext = (ImageButton) findViewById(R.id.ibtnNext);

        //Action Bar
        imgback = (ImageButton)findViewById(R.id.imgback);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.app_name));

		ibtnPrev.setOnClickListener(this);
		ibtnNext.setOnClickListener(this);
		ibtnShare.setOnClickListener(this);
		ibtnCopy.setOnClickListener(this);
		ibtnFavorite.setOnClickListener(this);
	}

	/**
	 * Reloads the rows from the database and replaces the adapter, so a changed favourite flag
	 * reaches the pages; setCurrentItem then returns to the given page.
	 */
	private void shayriNavigation(int position) {
        shayriFullSmsList = db.getShayriCateList(isFaourite, shayri_id);

		adapter = new FullShayriPageAdapter(ShayriFullPageActivity.this, shayriFullSmsList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				prevNextGoneVisible(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        // With no rows there is nothing to page through, so MainActivity is opened and this screen
        // closes; CLEAR_TOP removes activities above an existing MainActivity.
        if (shayriFullSmsList.size() == 0) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else {
            // The page listener is attached only after setCurrentItem ran, so the first page is
            // never reported to it and its buttons are set here.
            prevNextGoneVisible(viewPager.getCurrentItem());
        }

	}

	/**
	 * Sets the favourite icon from the row's flag, where N shows ic_favorite, Y shows
	 * ic_unfavourite and any other value leaves the icon unchanged. It then hides Prev on the
	 * first page and Next on the last; with one row, position 0 equals size - 1, so both arrows
	 * are hidden.
	 */
	private void prevNextGoneVisible(int position) {
		if (shayriFullSmsList.get(position).get(Constants.favourite).equals("N")) {
			ibtnFavorite.setImageResource(R.drawable.ic_favorite);
		}else if(shayriFullSmsList.get(position).get(Constants.favourite).equals("Y")){
			ibtnFavorite.setImageResource(R.drawable.ic_unfavourite);
		}
		if (position == 0) {
			ibtnPrev.setVisibility(View.GONE);
		} else {
			ibtnPrev.setVisibility(View.VISIBLE);
		}
		if (position == shayriFullSmsList.size() - 1) {
			ibtnNext.setVisibility(View.GONE);
		} else {
			ibtnNext.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				value = true;
				break;
			default:
				value = super.onOptionsItemSelected(item);
				break;
		}
		return value;
	}

	@Override
	public void onResume() {
		Utils.checkFullscreen = true;
		Utils.onCloseMethod();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Utils.checkFullscreen = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Read once so that share, copy and favourite all act on the shayri that is visible.
		currPosition = viewPager.getCurrentItem();
		String ShareSms = shayriFullSmsList.get(currPosition).get(Constants.shayri);

        if(v == ibtnShare ){

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
            // The shared text is the shayri, a newline, then a store link built from this app's
            // package name.
            share.putExtra(Intent.EXTRA_TEXT,ShareSms+"\n"+"https://play.google.com/store/apps/details?id="+ getPackageName());
            startActivity(Intent.createChooser(share, "Share App Link"));

		} else if (v == ibtnCopy) {
			// The older android.text.ClipboardManager is used, whose setText stores plain text.
			ClipboardManager cm = (ClipboardManager) getApplicationContext()
					.getSystemService(CLIPBOARD_SERVICE);
			cm.setText(ShareSms);
			Toast.makeText(getApplicationContext(), "Text copied",Toast.LENGTH_SHORT).show();
		} else if (v == ibtnFavorite) {

			// Flips the stored flag: N becomes Y and any other value becomes N. The icon changes
			// at once, then shayriNavigation reloads the rows so the pages and later clicks see
			// the new flag.
			if (shayriFullSmsList.get(currPosition).get(Constants.favourite).equals("N")) {
				db.favouriteStatusUpdate("Y", shayriFullSmsList.get(currPosition).get(Constants.shayri_id));
				ibtnFavorite.setImageResource(R.drawable.ic_unfavourite);
			} else {
				db.favouriteStatusUpdate("N", shayriFullSmsList.get(currPosition).get(Constants.shayri_id));
				ibtnFavorite.setImageResource(R.drawable.ic_favorite);
			}
			shayriNavigation(currPosition);
		} else if (v == ibtnPrev) {
			// Prev is hidden on the first page, so a click here starts from index 1 or above.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			// Updates the icon and arrows for the page just moved to.
			prevNextGoneVisible(viewPager.getCurrentItem());
		} else if (v == ibtnNext) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			prevNextGoneVisible(viewPager.getCurrentItem());
		}
	}

}
