/*
 * Backs a ListView with one row for each map in the list, showing its shayri value. getItem
 * returns the map itself and getItemId returns the position, so a click's id equals its position.
 */
package com.evrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrarex.R;
import com.evrarex.utils.Constants;
import com.evrarex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row per shayari, in the font of the saved language.
 */
public class ShayriListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<HashMap<String, String>> shayriList;

	public ShayriListAdapter(Context context, ArrayList<HashMap<String, String>> shayriList) {
		this.context = context;
		this.shayriList = shayriList;
	}

	@Override
	public int getCount() {
		return shayriList.size();
	}

	@Override
	public Object getItem(int position) {
		return shayriList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the inflated layout, so only its text and font are reset.
		// Both must be set on every call, or a reused row would keep another shayari's text or
		// font.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_shayri_list, parent,
					false);
		}
		TextView txtShayri = (TextView) convertView.findViewById(R.id.txtShayri);
		txtShayri.setText(shayriList.get(position).get(Constants.shayri));
		// The typeface comes through the saved preferences for every row, so a list redrawn after
		// a language change picks up the new font.
		txtShayri.setTypeface(Utils.getLanguageFont());
		return convertView;
	}
}
