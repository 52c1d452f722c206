/*
 * Supplies a ViewPager with one TextView page for each map in the list, showing that map's shayri
 * value. Pages are inflated on demand and removed when the pager discards them. The page view
 * itself is returned as the key object, which is why isViewFromObject compares by identity.
 */
package com.evrarex.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrarex.R;
import com.evrarex.utils.Constants;
import com.evrarex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page per shayari showing its whole text, in the font of the saved language.
 */
public class FullShayriPageAdapter extends PagerAdapter {

	private final Activity activity;
	private final ArrayList<HashMap<String, String>> shayriList;

	public FullShayriPageAdapter(Activity activity, ArrayList<HashMap<String, String>> shayriList) {
		this.activity = activity;
		this.shayriList = shayriList;
	}

	@Override
	public int getCount() {
		return shayriList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the page is added to the container explicitly below.
		// Passing true would make inflate return the container rather than the TextView, and the
		// cast would fail.
		TextView txtShayri = (TextView) activity.getLayoutInflater().inflate(
				R.layout.page_full_shayri, container, false);
		txtShayri.setText(shayriList.get(position).get(Constants.shayri));
		// The font is looked up from the saved language each time a page is built. Pages built
		// after a language change use the new font.
		txtShayri.setTypeface(Utils.getLanguageFont());
		container.addView(txtShayri);
		return txtShayri;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
