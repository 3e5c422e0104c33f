// Stand-in for the Google Mobile Ads library: a banner that "loads" locally (onAdLoaded posted on the
// main looper), draws a plain placeholder with the word "Ad", and calls onAdOpened when tapped.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdListener listener;
	private boolean loaded;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The request is ignored and no ad size or ad unit ID is required, unlike the library's
	 * AdView, whose loadAd throws IllegalStateException if either is unset.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			invalidate();
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (loaded && listener != null)
			listener.onAdOpened();
		return handled;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec),
				resolveSize((int) (50 * getResources().getDisplayMetrics().density), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!loaded)
			return;
		paint.setColor(0xFF455A64);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() / 2f);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, paint);
	}
}
