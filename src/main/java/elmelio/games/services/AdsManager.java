/*
 * Shows banner and interstitial ads through the Google Mobile Ads SDK. Whether to show them
 * depends on flags read from the shared BoardGameSettings instance. One lazily created instance
 * holds the interstitial, its ad unit id and the activity it was built for. prepareInterstitial
 * must run before showInterstitial can show anything, because it creates and loads the ad. Closing
 * a shown interstitial calls prepareInterstitial again, so the next one is loaded. No ad is loaded
 * or shown once the app is unlocked.
 */
package elmelio.games.services;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import elmelio.ui.games.BoardGameSettings;
import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;

public class AdsManager {

    private static AdsManager mInstance = null;
    private String mInterstitialAdID = null;
    private Activity mContext = null;

    private InterstitialAd interstitialAd = null;
    private BoardGameSettings mSettings = BoardGameSettings.getMainInstance();

    private AdsManager() {
    }

    public static AdsManager get() {
        if (mInstance == null) {
            mInstance = new AdsManager();
        }
        return mInstance;
    }

    public void showBanner(final Activity activity, final AdView adView, final boolean hideAfterClick) {
        // && binds tighter than ||, so an unlocked app always skips, while an ad click today skips
        // only when hideAfterClick is set.
        if (mSettings.isAppUnlocked() || hideAfterClick && mSettings.getIsAdClickToday()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0123456789ABCDEF")
                .build();

        if (adView != null) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    mSettings.addAdClickCount();
                    if (hideAfterClick) {
                        // Hides the clicked banner after the 30000 delay passed to
                        // ActivityTimer.StartOnce, so it does not stay on screen.
                        ActivityTimer.StartOnce(activity, 30000, new GeneralListener() {
                            @Override
                            public void OnEvent(Object sender) {
                                adView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void prepareInterstitial(final Activity activity, final String adId) {
        // The id and activity are stored before the early return, so the reload in onAdClosed and
        // the check in showInterstitialHelper see the latest values.
        mInterstitialAdID = adId;
        mContext = activity;
        if (mSettings.isAppUnlocked() || mSettings.getIsAdClickToday() || adId == null || adId.length() <= 0) {
            return;
        }

        // The ad object is built once, with the first id that passes the checks; later calls only
        // reload it and keep that first ad unit.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(adId);
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0123456789ABCDEF")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    public Runnable getInterstitialThread(final long periodInSec) {
        return new Runnable() {
            @Override
            public void run() {
                showInterstitial(periodInSec, null);
            }
        };
    }

    /**
     * nextAction runs right away when no ad is shown; otherwise it runs from onAdClosed once the
     * ad is dismissed.
     */
    public void showInterstitial(final long periodInSec, final GeneralListener nextAction) {
        boolean shown = showInterstitialHelper(periodInSec, nextAction);
        if (!shown && nextAction != null) {
            nextAction.OnEvent(null);
        }
    }

    private boolean showInterstitialHelper(final long periodInSec, final GeneralListener nextAction) {
        boolean res = false;
        if (!mSettings.isAppUnlocked() && !mSettings.getIsAdClickToday() && interstitialAd != null && interstitialAd.isLoaded() &&
                !mSettings.getIsOnlineMultiplayer() && mInterstitialAdID != null &&
                mSettings.isFullAdShownBefore() >= periodInSec * 1000) {
            mSettings.setIsFullAdShownToday();
            interstitialAd.show();

            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdClosed() {
                    // Reloads with the stored activity and id before the caller's action
                    // continues, so an ad can be ready for the next call.
                    prepareInterstitial(mContext, mInterstitialAdID);
                    if (nextAction != null) {
                        nextAction.OnEvent(null);
                    }
                }
            });
            res = true;
        }
        return res;
    }

}
