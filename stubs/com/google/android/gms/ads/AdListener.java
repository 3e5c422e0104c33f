// Stand-in for the Google Mobile Ads library: the callbacks that an AdView or InterstitialAd calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdOpened() {}

	public void onAdLoaded() {}

	public void onAdClosed() {}
}
