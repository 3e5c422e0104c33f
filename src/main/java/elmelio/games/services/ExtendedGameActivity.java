/*
 * Base activity for the games, adding the screens around play to the game-services base class.
 * These cover full-screen window setup, banner and interstitial ads, and prompts to review or
 * share. They also cover unlocking the ad-free mode by code or by an installed package, and
 * sharing text or a screenshot. Subclasses supply ads by overriding getAdView and
 * getFullScreenAdID, which return null here, so no ad is loaded. settings is not assigned in this
 * class, so a subclass must set it before any method here reads it. With handleAds true, the
 * review and share prompts mark the full ad as shown today, so a later HandleAds(true) skips the
 * interstitial.
 */
package elmelio.games.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.ui.games.BoardGameManager;
import elmelio.ui.games.BoardGameSettings;
import elmelio.ui.games.GameStatsDialog;
import elmelio.ui.games.dialogs.CustomResponseDialog;
import elmelio.ui.games.dialogs.TextInputDialog;
import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;
import elmelio.utility.TextInputListener;

public abstract class ExtendedGameActivity  extends BaseGameActivity {

    protected BoardGameManager gameManager;
    protected BoardGameSettings settings;

    /**
     * Must run before setContentView, since prepareFullScreen calls requestWindowFeature, which
     * the platform rejects once content is set.
     */
    public void prepareWindow() {
        prepareFullScreen();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void prepareFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showReviewDialog() {
        showReviewDialog(true);
    }

    public void showReviewDialog(boolean handleAds) {
        // Prompts from the fifth launch on (launch count above 4), only while the app is not yet
        // rated and the network is available.
        if (settings.getLaunchingCount() > 4 && !settings.getIsAppRatedOrReviewed() &&
                settings.isNetworkAvailable()) {

            // Marking the full ad as shown today keeps HandleAds(true) from also showing an
            // interstitial around this prompt.
            if (handleAds) {
                settings.setIsFullAdShownToday();
            }
            final Activity activity = this;
            // The Handler binds to the calling thread's looper, so this must be called from a
            // looper thread such as the main thread; the dialog appears after 500 ms.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            CustomResponseDialog.show(activity, R.string.term_notification_header,
                                    R.string.term_message_invite_rate_share,
                                    R.string.term_button_review,
                                    R.string.term_button_cancel, new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            btnReview_Click(v);
                                        }
                                    }, null);
                        }
                    },
                    500);
        }
    }

    /**
     * Subclasses that have a banner override this; null here skips every banner step.
     */
    public AdView getAdView() {
        return null;
    }

    public String getFullScreenAdID() {
        return null;
    }

    /**
     * Set once an interstitial is shown, so a banner that finishes loading later stays hidden; it
     * is volatile because ad callbacks write and read it.
     */
    volatile boolean interstitialShown = false;

    protected void HandleAds() {
        HandleAds(true);
    }

    protected void HandleAds(boolean showFullAdOnce) {
        if (settings.isAppUnlocked() || settings.getIsAdClickToday()) {
            return;
        }

        final AdView adView = getAdView();

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0123456789ABCDEF")
                .build();

        if (adView != null) {
            adView.loadAd(adRequest);
            final Activity activity = this;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    settings.addAdClickCount();
                    // A clicked banner is counted and hidden after the 30000 delay passed to
                    // ActivityTimer.StartOnce.
                    ActivityTimer.StartOnce(activity, 30000, new GeneralListener() {
                        @Override
                        public void OnEvent(Object sender) {
                            adView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onAdLoaded() {
                    if (!interstitialShown) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

            });
        }

        String fullScreenAd = getFullScreenAdID();

        // With showFullAdOnce, any interstitial already shown today skips. Otherwise
        // isFullAdShownBefore must be at least 60000, so 45000 skips and 60000 goes on. A null or
        // empty ad id always skips.
        if (fullScreenAd == null || fullScreenAd.length() <= 0 ||
                (showFullAdOnce && settings.isFullAdShownToday()) ||
                (!showFullAdOnce && settings.isFullAdShownBefore() < 60000)) {
            return;
        }

        // A new interstitial is created on every call that passes the checks; its request carries
        // no test devices, unlike the banner's.
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(fullScreenAd);

        AdRequest fullAdRequest = new AdRequest.Builder().build();
        interstitial.loadAd(fullAdRequest);

        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

                // The ad is shown as soon as it loads, but only outside online multiplayer and
                // while not signed in to game services; otherwise it stays unseen.
                if (!settings.getIsOnlineMultiplayer() && !isSignedIn()) {
                    settings.setIsFullAdShownToday();
                    // The banner is hidden first, and interstitialShown keeps it hidden if it
                    // loads afterwards.
                    AdView av = getAdView();
                    if (av != null) {
                        av.setVisibility(View.GONE);
                    }
                    interstitialShown = true;
                    interstitial.show();
                }
            }
        });
    }

    public void RecommendToFriend() {
        try {
            // Shares the app name and a store link as plain text through a chooser; any failure,
            // such as no app to receive it, is ignored.
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, settings.getTranslation(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, settings.getTranslation(R.string.term_text_try_app) + "\n\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, settings.getTranslation(R.string.term_menu_recommend_friend)));
        } catch (Exception e) { }
    }

    public void unlockApp(String[] passwords) {
        if (passwords == null || passwords.length == 0) {
            return;
        }
        final Activity activity = this;
        final String[] lpass = passwords;
        TextInputDialog.show(this, R.string.term_message_enter_unlock_code, R.string.term_button_ok, R.string.term_button_cancel, new TextInputListener() {
            @Override
            public void onInput(String text) {
                boolean passed = false;
                for (String pass : lpass) {
                    // Input is upper-cased before an exact comparison, so only passwords stored in
                    // upper case can match: input "abc" matches "ABC" but never "abc".
                    if (text != null && text.toUpperCase().equals(pass)) {
                        passed = true;
                        settings.unlockApp();
                        AdView av = getAdView();
                        if (av != null) {
                            av.setVisibility(View.GONE);
                        }

                        CustomDialog.show(activity, R.string.term_notification_header, R.string.term_message_app_unlocked, R.string.term_button_ok);
                    }
                }
                if (!passed) {
                    CustomDialog.show(activity, R.string.term_notification_header, R.string.term_message_incorrect_code, R.string.term_button_ok);
                }
            }
        }, null);
    }

    public void unlockApp(String passwords) {
        final Activity activity = this;
        final String password = passwords;
        TextInputDialog.show(this, R.string.term_message_enter_unlock_code, R.string.term_button_ok, R.string.term_button_cancel, new TextInputListener() {
            @Override
            public void onInput(String text) {
                // A null password never matches, since equals(null) is false, so every input is
                // rejected.
                if (text != null && text.toUpperCase().equals(password)) {
                    settings.unlockApp();
                    AdView av = getAdView();
                    if (av != null) {
                        av.setVisibility(View.GONE);
                    }

                    CustomDialog.show(activity, R.string.term_notification_header, R.string.term_message_app_unlocked, R.string.term_button_ok);
                }
                else {
                    CustomDialog.show(activity, R.string.term_notification_header, R.string.term_message_incorrect_code, R.string.term_button_ok);
                }
            }
        }, null);
    }

    public void btnStats_Click(View v) {
        GameStatsDialog.show(this, settings, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the system options menu from opening; ShowMenu, empty here, lets
        // subclasses show their own menu instead.
        ShowMenu();
        return false;
    }

    public void onRefreshMenu() {
    }

    public void ShowMenu() {
    }

    public void btnMenu_Click(View v) {
        ShowMenu();
    }

    public void btnReview_Click(View v) {
        try {
            // The flag is set before the store opens, so the prompt stops even if no app handles
            // the intent and the exception is swallowed.
            settings.setIsAppRatedOrReviewed(true);
            String url = "market://details?id=" + getPackageName();
            Uri uri = Uri.parse(url);
            Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(googlePlay);
        } catch (Exception e) {
        }
    }

    public void btnOtherApps_Click(View view) {
        try {
            // Opening the publisher's other apps also counts as rated or reviewed, so the review
            // prompt stops too.
            settings.setIsAppRatedOrReviewed(true);
            String url = "market://search?q=pub:Sample Publisher";

            Uri myUri = Uri.parse(url);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, myUri);
            startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPhoneDimen() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The height-to-width ratio must be at least about 5:3: 1920x1080 gives 1.78 and counts,
        // while 1280x800 gives 1.6 and does not. In landscape the ratio is below 1, so the result
        // is false.
        return (float) height / width >= 1.6666666F;
    }

    public void showShareDialog() {
        showShareDialog(true);
    }

    public void showShareDialog(boolean handleAds) {
        // Prompts from the eighth launch on, until the app is shared; unlike the review prompt,
        // this needs no network check.
        if (settings.getLaunchingCount() > 7 && !settings.getIsAppShared()) {
            if (handleAds) {
                settings.setIsFullAdShownToday();
            }
            final Activity activity = this;
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            CustomResponseDialog.show(activity, R.string.term_notification_header,
                                    R.string.term_message_invite_share,
                                    R.string.term_button_share,
                                    R.string.term_button_later, new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The shared flag is set as soon as the user accepts,
                                            // before RecommendToFriend runs, whatever the chooser
                                            // result.
                                            settings.setIsAppShared(true);
                                            RecommendToFriend();
                                        }
                                    }, null);

                        }
                    },
                    300);
        }
    }

    public void unlockWithAppTurbo() {
        // Unlocks only when not yet unlocked and isAppturboUnlockable finds a matching package;
        // the dialog text is fixed English.
        if (!settings.isAppUnlocked() && isAppturboUnlockable(this)) {
            settings.unlockApp();
            CustomDialog.show(this, "Notification", "You have now unlocked ad-free app version, thanks to App of the Day", "OK");
        }
    }

    public static boolean isAppturboUnlockable(Context context) {
        boolean res = false;
        List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        // Scans all installed packages for either of two package names, ignoring case, and stops
        // at the first match.
        for (PackageInfo pi : packList) {
            if (pi.packageName.equalsIgnoreCase("com.appturbo.appturboCA2015") || pi.packageName.equalsIgnoreCase("com.appturbo.appoftheday2015")) {
                res = true;
                break;
            }
        }
        return res;
    }

    public void shareScreenshot(View view) {
        String filename = "Solved!.jpg";
        String state = Environment.getExternalStorageState();
        // Saves only when external storage is mounted; otherwise nothing is written or shared.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File picturesDir = new File(Environment.getExternalStorageDirectory()+"/screenshots");
            if (!picturesDir.exists()) {
                // mkdir creates just this one directory level under the storage root.
                picturesDir.mkdir();
            }

            // The view is rendered through its drawing cache, which is destroyed at the end even
            // after an exception, since the catch only logs.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap b = view.getDrawingCache();

            // A fixed file name means each screenshot overwrites the previous one.
            File picture = new File(picturesDir+"/"+filename);
            try (FileOutputStream outputStream = new FileOutputStream(picture)) {
                picture.createNewFile();
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
                // Writes JPEG at quality 100; the chooser opens only when compression succeeds,
                // and it shares the file through a file Uri.
                boolean success = b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                if ( success ) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/jpeg");
                    Uri screenshotUri = Uri.fromFile(picture);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(sharingIntent, settings.getTranslation(R.string.term_menu_recommend_friend)));
                }
                outputStream.flush();
            } catch (Exception e ) {
                e.printStackTrace();
            }
            view.destroyDrawingCache();
        }
    }

}
