/*
 * Stand-in for the ad network's full-screen ad (Google Mobile Ads, not served here): loading fetches
 * nothing and reports the ad loaded on the main thread; showing it shows a toast reading "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Never fails and needs no unit id, unlike the real ad.
	 */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
		}
	}
}
