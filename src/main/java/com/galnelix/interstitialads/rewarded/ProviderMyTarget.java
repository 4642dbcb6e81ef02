/*
 * Wraps a MyTarget interstitial ad as a rewarded provider for the manager, tracking a state code
 * the manager reads: 0 before setup, 1 once an ad object exists, 2 after a crash or no-fill, 3
 * after a load succeeds. initializeProviderSDK builds the ad on the UI thread and starts a load,
 * and the listener callbacks below then move the state and report to the manager. A failure asks
 * the manager for the next provider only when the state is not already 2. RESUME re-runs
 * initialization with the stored slot id, and DESTROY releases the ad.
 */
package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.AdToAppContext;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;

import java.lang.ref.WeakReference;

import ru.mail.android.mytarget.ads.CustomParams;
import ru.mail.android.mytarget.ads.InterstitialAd;

/** Controls initialization and operations of MyTarget provider. */
public class ProviderMyTarget implements RewardedProvider, InterstitialAd.InterstitialAdListener {
  private RewardedAdsManager rewardedAdsManager;

  protected ProviderMyTarget(RewardedAdsManager adsManager) {
    this.rewardedAdsManager = adsManager;
  }

  /** A weak reference to the activity the ad was last created for */
  private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

  /** MyTarget interstitial ad instance */
  private InterstitialAd mInterstitialAd;

  /** The Application Slot id for the application */
  private String mSlotId;

  /** The initialization state of MyTarget provider */
  private int initializationState = 0;

  /**
   * Returns true only when the MyTarget SDK class can be loaded at runtime, so the manager can
   * skip this provider when that library is absent.
   */
  static boolean isProviderInstalled() {
    boolean hasClass = false;
    try {
      Class.forName("ru.mail.android.mytarget.ads.InterstitialAd");
      hasClass = true;
    } catch (ClassNotFoundException e) {
    }
    return hasClass;
  }

  @Override
  public void initializeProviderSDK(final Activity activity, String... providerSDKKeys) {
    // Only the first key is read; an empty array throws here, outside the try below.
    mSlotId = providerSDKKeys[0];

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          Activity tempActivity = mActivity.get();
          // A new ad is built only when the stored activity was collected, differs from this one,
          // or no ad exists; otherwise the existing ad is reused.
          if (tempActivity == null || !tempActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<Activity>(activity);

            // Releases any previous ad before replacing it, so the old instance is destroyed
            // rather than just dropped.
            destroy();

            CustomParams customParams = new CustomParams();

            AdToAppContext adContext = rewardedAdsManager.getAdToAppContext();
            String providerAge = adContext.getTargetingParam("age");
            String providerGender = adContext.getTargetingParam("gender");

            if (providerAge != null) {
              // A non-numeric age throws NumberFormatException, which the catch below handles as a
              // crash.
              customParams.setAge(Integer.parseInt(providerAge));
            }

            // Gender maps "male" to 1 and "female" to 2; any other value, or null, leaves gender
            // unset.
            if (providerGender != null && providerGender.equals("male")) {
              customParams.setGender(1);
            } else if (providerGender != null && providerGender.equals("female")) {
              customParams.setGender(2);
            }

            mInterstitialAd =
                new InterstitialAd(Integer.parseInt(mSlotId), activity, customParams);
            mInterstitialAd.setListener(ProviderMyTarget.this);

            AdsATALog.i("#PROVIDER =MYTARGET=(RewardedAd) INSTANTIATED");

            // Only the first setup moves 0 to 1; a later rebuild leaves states 2 or 3 as they are.
            if (initializationState == 0) {
              initializationState = 1;
            }
          }

          // Skips loading while an ad is already reported available, that is state 3 with an ad
          // object.
          if (!isAvailable()) {
            mInterstitialAd.load();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          rewardedAdsManager.initializeProviderCrash("MyTarget", activity);
          if (initializationState != 2) {
            initializationState = 2;
            rewardedAdsManager.startInitializationNextProvider();
          }
        }
      }
    });
  }

  @Override
  public boolean isAvailable() {
    return initializationState == 3 && mInterstitialAd != null;
  }

  @Override
  public void showAd() {
    if (mInterstitialAd != null) {
      mInterstitialAd.show();
    }
  }

  @Override
  public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    switch (action) {
      case RESUME:
        if (mInterstitialAd != null) {
          // Passes the stored slot id back in, so resuming in a different activity rebuilds the ad
          // for it.
          initializeProviderSDK(activity, mSlotId);
        }
        break;
      case DESTROY:
        destroy();
        break;
      default:
        break;
    }
  }

  private void destroy() {
    if (mInterstitialAd != null) {
      mInterstitialAd.destroy();
      mInterstitialAd = null;
    }
  }

  @Override
  public int getInitializationState() {
    return initializationState;
  }

  @Override
  public void onClick(InterstitialAd ad) {
    mInterstitialAd.load();
  }

  @Override
  public void onDismiss(InterstitialAd ad) {
    rewardedAdsManager.notifyRewardedDismissed("MyTarget");
    // Starts loading a new ad after dismissal; the state code is left unchanged here.
    ad.load();
  }

  @Override
  public void onLoad(InterstitialAd ad) {
    initializationState = 3;
    rewardedAdsManager.providerLoadedSuccess("MyTarget");
    AdsATALog.i(
        "#PROVIDER =MYTARGET=(RewardedAd) AD AVAILABLE");
    // firstAdLoad lives on the shared manager, so only the first load it sees sends the first-load
    // notice.
    if (rewardedAdsManager.firstAdLoad) {
      rewardedAdsManager.firstAdLoad = false;
      rewardedAdsManager.notifyFirstRewardedLoad("MyTarget");
    }
  }

  @Override
  public void onNoAd(String error, InterstitialAd ad) {
    // The guard stops a repeated no-fill from asking the manager for the next provider again while
    // the state is already 2.
    if (initializationState != 2) {
      initializationState = 2;
      rewardedAdsManager.startInitializationNextProvider();
    }
    AdsATALog.i("#PROVIDER =MYTARGET=(RewardedAd) AD UNAVAILABLE."
        + " Error: " + error);
  }

  @Override
  public void onVideoCompleted(InterstitialAd ad) {
    rewardedAdsManager.notifyRewardedCompleted("MyTarget");
  }
}
