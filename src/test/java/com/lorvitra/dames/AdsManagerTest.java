package com.lorvitra.dames;

import static com.lorvitra.dames.AdsTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elmelio.games.services.AdsManager;
import elmelio.utility.GeneralListener;

/** AdsManager, the library call that the app does not use; also the README's example of it. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest
{
	@Test
	public void bannerAndInterstitialFollowTheirRules()
	{
		MainActivity a = launch(); // the app's own full-screen ad shows now and hides its banner
		AdsManager ads = AdsManager.get();
		AdView banner = a.getAdView();
		ads.showBanner(a, banner, true);
		idle(1);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// An array, so the lambda can count its calls.
		int[] runs = { 0 };
		GeneralListener next = sender -> runs[0]++;
		ads.prepareInterstitial(a, "test-unit");
		idle(1);
		ads.showInterstitial(60, next); // within 60 s of the app's ad: none, nextAction runs at once
		assertEquals(1, runs[0]);
		Dialog appAd = dialog();
		// With no gap required, a new interstitial dialog shows, and next waits until it closes.
		ads.showInterstitial(0, next);
		assertNotSame(appAd, dialog());
		assertEquals(1, runs[0]);
		dialog().dismiss(); // closing the ad runs nextAction
		idle(1);
		assertEquals(2, runs[0]);

		banner.performClick(); // after an ad click today: no banner, no interstitial
		// Hidden by hand, so the check below proves showBanner did not bring it back.
		banner.setVisibility(View.GONE);
		ads.showBanner(a, banner, true);
		ads.showInterstitial(0, next);
		idle(1);
		assertEquals(View.GONE, banner.getVisibility());
		// next still runs once, even with no interstitial shown.
		assertEquals(3, runs[0]);
	}
}
