// Stand-in for the Google Mobile Ads library: a full-screen ad that "loads" locally (onAdLoaded posted
// on the main looper) and shows as a full-screen dialog whose closing calls onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null)
			throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	/**
	 * Showing never calls onAdOpened here, unlike the library's interstitial, which tells its
	 * listener onAdOpened when the ad opens.
	 */
	public void show() {
		if (!loaded)
			return;
		loaded = false;
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText("Ad\n" + adUnitId);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(32);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		box.addView(text);
		box.addView(close);
		dialog.setContentView(box);
		dialog.setOnDismissListener(d -> {
			if (listener != null)
				listener.onAdClosed();
		});
		dialog.show();
	}
}
