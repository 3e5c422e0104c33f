/*
 * Robolectric tests that launch MainActivity again and again in one process and check ad, prompt,
 * sharing and unlock behaviour through the shared settings instance and the newest shown dialog.
 * The static helpers are also used by AdsManagerTest. State carries over between launches within a
 * test through BoardGameSettings.getMainInstance and shared preferences, so the order of launches
 * in each test matters.
 */
package com.lorvitra.dames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import elmelio.ui.games.BoardGameSettings;

/** Ads, prompts, recommending, screenshots and unlock codes, from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	static void idle(int seconds)
	{
		// idleFor advances the looper's clock and runs the tasks that fall due, so delayed posts
		// fire with no real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static MainActivity launch()
	{
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1);
		return a;
	}

	static BoardGameSettings settings()
	{
		return BoardGameSettings.getMainInstance();
	}

	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	static String message()
	{
		return ((TextView)dialog().findViewById(R.id.message)).getText().toString();
	}

	static void tapOk(String input)
	{
		if(input != null)
			((EditText)dialog().findViewById(R.id.textInput)).setText(input);
		dialog().findViewById(R.id.dialogButtonOK).performClick();
		idle(1);
	}

	static Intent menu(MainActivity a, int item)
	{
		a.btnMenu_Click(null);
		// Items are picked by their position in the menu list, so reordering the menu changes
		// which item these tests hit.
		shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent chosen(Intent chooser)
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share actions are wrapped in a chooser; the intent that does the sharing is its
		// EXTRA_INTENT extra.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void bannerHidesAfterAClickAndStaysOffThatDay()
	{
		launch();
		AdView banner = launch().getAdView();
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(1, settings().getAdClickCount());
		// The banner is still up 28 seconds after the click and gone by 30, so the hide delay
		// falls between the two.
		idle(28);
		assertEquals(View.VISIBLE, banner.getVisibility());
		idle(2);
		assertEquals(View.GONE, banner.getVisibility());
		MainActivity a = launch();
		assertEquals(View.GONE, a.getAdView().getVisibility());
		// my info's sponsor line counts the click, kept from the last launch
		menu(a, 8);
		assertTrue(((TextView)dialog().findViewById(R.id.statValuesB)).getText().toString().endsWith("\n1\n"));
	}

	@Test
	public void fullScreenAdOnceADayOutsideOnlineGames()
	{
		// an online game is on when the ad arrives: right after onCreate, before the looper runs
		boolean[] online = { true };
		// A dynamic proxy implements the whole lifecycle callback interface and acts only on
		// onActivityPostCreated, returning null for the others, since every method of that
		// interface is void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
				Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
						(p, m, args) ->
						{
							if(m.getName().equals("onActivityPostCreated"))
								settings().setIsOnlineMultiplayer(online[0]);
							return null;
						}));
		MainActivity a = launch();
		// While online, the day's ad is neither shown nor marked as shown, and the banner stays.
		assertFalse(settings().isFullAdShownToday());
		assertEquals(View.VISIBLE, a.getAdView().getVisibility());
		online[0] = false;
		a = launch();
		Dialog ad = dialog();
		assertTrue(ad.isShowing());
		assertEquals(View.GONE, a.getAdView().getVisibility());
		ad.dismiss();
		launch();
		// After the ad is dismissed, a third launch on the same day adds no dialog, so the newest
		// dialog is still the ad.
		assertSame(ad, dialog());
	}

	@Test
	public void reviewAfterFifthLaunchAndShareAfterEighth()
	{
		// Launches 1 to 3; the 4th launch below must add no dialog.
		for(int i = 1; i < 4; i++)
			launch();
		Dialog last = dialog();
		launch();
		assertSame(last, dialog());
		// the 5th launch on a new day: the review prompt, with no full-screen ad
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putLong("fullAdTime", 0).apply();
		MainActivity a = launch();
		assertEquals(View.VISIBLE, a.getAdView().getVisibility());
		assertEquals(a.getString(R.string.term_message_invite_rate_share), message());
		tapOk(null);
		assertEquals(Uri.parse("market://details?id=com.lorvitra.dames"), shadowOf(a).getNextStartedActivity().getData());
		Dialog review = dialog();
		launch();
		launch();
		assertSame(review, dialog());
		// The 8th launch shows the share prompt, and OK opens a chooser with the try-the-app text.
		a = launch();
		tapOk(null);
		Intent share = chosen(shadowOf(a).getNextStartedActivity());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.term_text_try_app)));
	}

	@Test
	public void menuRecommendsRatesOtherAppsAndSharesAScreenshot() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity a = launch();
		assertEquals("text/plain", chosen(menu(a, 4)).getType());
		assertEquals("market://details?id=com.lorvitra.dames", menu(a, 5).getDataString());
		assertEquals("market://search?q=pub:Sample Publisher", menu(a, 6).getDataString());
		Uri uri = chosen(menu(a, 7)).getParcelableExtra(Intent.EXTRA_STREAM);
		// The test expects the screenshot at this path as a JPEG that decodes back to a bitmap.
		File jpeg = new File(Environment.getExternalStorageDirectory(), "screenshots/Solved!.jpg");
		assertEquals(Uri.fromFile(jpeg), uri);
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		assertNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	@Test
	public void unlockOnlyByTheCallersCodeOrThePromotion()
	{
		MainActivity a = launch();
		Dialog last = dialog();
		a.unlockApp(new String[0]);
		assertSame(last, dialog());
		a.unlockApp(new String[] { "CORNERS7" });
		// The typed code is compared without regard to case: "corners7" matches the caller's
		// "CORNERS7", while "corners8" gets the incorrect-code message.
		tapOk("corners8");
		assertEquals(a.getString(R.string.term_message_incorrect_code), message());
		a.unlockWithAppTurbo();
		assertFalse(settings().isAppUnlocked());
		a.unlockApp(new String[] { "CORNERS7" });
		tapOk("corners7");
		assertTrue(settings().isAppUnlocked());
	}
}
