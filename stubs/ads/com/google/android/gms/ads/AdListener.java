/*
 * Stand-in for the ad network's ad listener (Google Mobile Ads, not served here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * The real AdListener also has failure and close callbacks.
	 */
	public void onAdLoaded() {
	}
}
