/*
 * Lists shayri for the language in Preferences, either every row (flag "0") or only favourites,
 * with English and Hindi tabs that switch language and reload. The list is rebuilt on view
 * creation and on every onResume, so favourite changes made in ShayriFullPageActivity show on
 * return. Rows go into the static shayriList, which the item click handler indexes by position to
 * pass the id and text on. Back needs two presses within 2 seconds to finish the activity.
 */
package com.evrarex.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrarex.R;
import com.evrarex.activity.ShayriFullPageActivity;
import com.evrarex.adapter.ShayriListAdapter;
import com.evrarex.database.DatabaseHelper;
import com.evrarex.utils.Constants;
import com.evrarex.utils.Preferences;
import com.evrarex.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * isFaourite is also kept in the arguments, so the fragment that the system rebuilds through the
 * empty constructor shows the same list.
 */
public class ShayriListFragment extends Fragment implements View.OnClickListener {

	private ListView listview;
	private TextView txtNodata;
	/**
	 * Replaced on each shayriCategoryList call and shared by all instances. Clicks index it by
	 * list position, so it must match the adapter's list.
	 */
	public static ArrayList<HashMap<String, String>> shayriList = null;
	/**
	 * Set by the first back press and cleared by a Runnable posted 2000 ms later.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	private String isFaourite;
	private DatabaseHelper db;
	private Button btnEnglish, btnHindi;

	private LinearLayout llytAddView;

	public ShayriListFragment() {
	}

	public ShayriListFragment(String isFaouriteMainList) {
		isFaourite = isFaouriteMainList;
		Bundle arguments = new Bundle();
		arguments.putString("isFaourite", isFaourite);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isFaourite = getArguments().getString("isFaourite");
		View view = inflater.inflate(R.layout.activity_shayri_list_fragment,
				container, false);
		findViews(view);
		try {
			// Styles the tab of the stored language; a failed language read is printed and leaves
			// both buttons as laid out.
			TabChangeBG(Preferences.getLanguage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return view;
	}

	private void findViews(View view) {

		btnEnglish = (Button) view.findViewById(R.id.btnEnglish);
		btnHindi = (Button) view.findViewById(R.id.btnHindi);
		btnEnglish.setOnClickListener(this);
		btnHindi.setOnClickListener(this);

		llytAddView = (LinearLayout) view.findViewById(R.id.llytAddView);
		Utils.BannerAdLoad(0, llytAddView, getActivity()
				.getApplicationContext());

		listview = (ListView) view.findViewById(R.id.listview);
		// Created before shayriCategoryList below, which needs it.
		db = new DatabaseHelper(getActivity());

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), ShayriFullPageActivity.class);
				// position is the index in shayriList; the flag is passed on with the row.
				intent.putExtra("position", position);
				intent.putExtra("shayri_id",
						shayriList.get(position).get(Constants.shayri_id));
				intent.putExtra("shayri",
						shayriList.get(position).get(Constants.shayri));
				intent.putExtra("isFaourite", isFaourite);

				startActivity(intent);
			}
		});

		// The root view needs focus to get key events. Only the up event of Back is consumed; the
		// down event passes on.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					appExit();
					return true;
				} else {
					return false;
				}
			}
		});
		txtNodata = (TextView) view.findViewById(R.id.txtNodata);
		shayriCategoryList(isFaourite);
	}

	/**
	 * Any flag other than "0" builds an id list from the favourites. ["3","7","3"] is deduplicated
	 * through a HashSet to 3 and 7 and joined as "3,7" or "7,3", since set order is not fixed,
	 * then passed on with the same flag.
	 */
	public void shayriCategoryList(String isFaouriteMainList) {

		if (isFaouriteMainList.equals("0")) {
			shayriList = db.getShayriCateList(isFaouriteMainList, "");
		} else {
			String favoriteMultiId = "";
			ArrayList<String> favouriteIdList = db.getFavoriteCateIdList();

			Set<String> hs = new HashSet<>();
			hs.addAll(favouriteIdList);
			favouriteIdList.clear();
			favouriteIdList.addAll(hs);

			for (int i = 0; i < favouriteIdList.size(); i++) {
				Log.e("shayri " + i, ":-" + favouriteIdList.get(i));
				if (favoriteMultiId.isEmpty()) {
					favoriteMultiId = favouriteIdList.get(i);
				} else {
					favoriteMultiId = favoriteMultiId + ","
							+ favouriteIdList.get(i);
				}
			}
			shayriList = db.getShayriCateList(isFaouriteMainList, favoriteMultiId);
		}

		// A new adapter is set over the fresh list on each load.
		final ShayriListAdapter adapter = new ShayriListAdapter(getActivity(),
				shayriList);
		listview.setAdapter(adapter);
		NodataFoundCheck();
	}

	protected void appExit() {

		// A second press inside the 2-second window finishes the host activity.
		if (doubleBackToExitPressedOnce) {
			getActivity().finish();
		} else {
			doubleBackToExitPressedOnce = true;

			Toast toast = Toast.makeText(getActivity(),
					"Press once again to exit!", Toast.LENGTH_SHORT);

			toast.show();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;

				}
			}, 2000);
		}
	}

	@Override
	public void onResume() {
		Utils.checkFullscreen = true;
		Utils.onCloseMethod();
		// Reloads before super.onResume so that returning from ShayriFullPageActivity shows
		// current favourites.
		shayriCategoryList(isFaourite);
		super.onResume();
	}

	private void NodataFoundCheck() {

		// An empty list shows txtNodata and hides the ListView; otherwise the reverse.
		if (shayriList.size() == 0) {
			txtNodata.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			txtNodata.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The language is saved before reloading because the query methods read it from
		// Preferences; reversing the order would load the previous language's table.
		if (v == btnEnglish) {
			TabChangeBG(Utils.english);
			changeLanguage(Utils.english);
			shayriCategoryList(isFaourite);
		} else if (v == btnHindi) {
			TabChangeBG(Utils.hindi);
			changeLanguage(Utils.hindi);
			shayriCategoryList(isFaourite);
		}
	}

	/**
	 * Utils.changeLanguage runs first; a failed Preferences save is only printed.
	 */
	private void changeLanguage(String lan) {

		Utils.changeLanguage(lan);
		try {
			Preferences.setLanguage(lan);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * TargetApi is needed because setBackground(Drawable) needs API 16. The chosen tab gets
	 * btn_bottam_line and black text, the other a transparent background and white text; any other
	 * language changes nothing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void TabChangeBG(String lan) {
		if (lan.equals(Utils.english)) {

			btnEnglish.setBackground(getResources().getDrawable(
					R.drawable.btn_bottam_line));
			btnHindi.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));

			btnEnglish.setTextColor(getResources().getColor(
					android.R.color.black));
			btnHindi.setTextColor(getResources().getColor(
					android.R.color.white));

		} else if (lan.equals(Utils.hindi)) {

			btnHindi.setBackground(getResources().getDrawable(
					R.drawable.btn_bottam_line));
			btnEnglish.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));

			btnHindi.setTextColor(getResources().getColor(
					android.R.color.black));
			btnEnglish.setTextColor(getResources().getColor(
					android.R.color.white));
		}
	}

	@Override
	public void onDestroy() {
		Utils.checkFullscreen = false;
		super.onDestroy();
	}
}
