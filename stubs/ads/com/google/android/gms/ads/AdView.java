/*
 * Stand-in for the ad network's banner view (Google Mobile Ads, not served here): it fetches
 * nothing and draws a plain placeholder with the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Needs no ad size, unlike the real view.
	 */
	public void loadAd(AdRequest adRequest) {
		setText("Ad");
		setGravity(Gravity.CENTER);
		setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		setBackgroundColor(0xFFFFD54F);
		setTextColor(0xFF212121);
	}
}
