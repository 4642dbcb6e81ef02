package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.AdToAppContext;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

/** Controls initialization and operations of InMobi provider. */
public final class ProviderInMobi
    implements
      RewardedProvider,
      InMobiInterstitial.InterstitialAdListener {
  private RewardedAdsManager rewardedAdsManager;

  protected ProviderInMobi(RewardedAdsManager adsManager) {
    this.rewardedAdsManager = adsManager;
  }

  /** A weak reference to the activity the ad was last created for */
  private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

  /** InMobi interstitial ad instance */
  private InMobiInterstitial mInterstitialAd;

  /** The Account ID for the application */
  private String mAccountID;

  /** The Placement ID of InMobi ads */
  private String mPlacementID;

  /** The initialization state of InMobi provider */
  private int initializationState = 0;

  /**
   * Checks if InMobi sdk is installed.
   *
   * @return True or false, depending on the result
   */
  static boolean isProviderInstalled() {
    boolean hasClass = false;
    try {
      Class.forName("com.inmobi.sdk.InMobiSdk");
      hasClass = true;
    } catch (ClassNotFoundException e) {
    }
    return hasClass;
  }

  /**
   * Calls by the manager to start initialization and load process of InMobi provider.
   *
   * @param activity The Activity that initiates the initialization
   * @param providerSDKKeys The InMobi Account ID and Placement ID
   */
  @Override
  public final void initializeProviderSDK(final Activity activity, String... providerSDKKeys) {
    // Needs at least two keys: account ID, then placement ID. These reads run before the try
    // below, so a short array throws to the caller instead of reaching the crash handling.
    mAccountID = providerSDKKeys[0];
    mPlacementID = providerSDKKeys[1];

    // The SDK objects are created on the UI thread; when called from another thread, the work runs
    // later and this method returns first.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          Activity tempActivity = mActivity.get();
          // A new ad is built only when the stored activity is gone, differs from this one, or no
          // ad exists yet; otherwise the existing ad is reused.
          if (tempActivity == null || !tempActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<Activity>(activity);
            InMobiSdk.init(activity, mAccountID);
            // A placement ID that is not a valid long throws NumberFormatException, which ends in
            // the catch below.
            mInterstitialAd =
                new InMobiInterstitial(activity, Long.parseLong(mPlacementID), ProviderInMobi.this);

            AdToAppContext adContext = rewardedAdsManager.getAdToAppContext();
            final String providerkeywords = adContext.getTargetingParam("keywords");
            mInterstitialAd.setKeywords(providerkeywords);

            AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) INSTANTIATED");

            // Only the first instantiation moves the state from 0 to 1; a failed (2) or loaded (3)
            // state is kept when the ad is rebuilt.
            if (initializationState == 0) {
              initializationState = 1;
            }
          }

          // Requests a load whenever no ready ad exists, including after an earlier failed load.
          if (!isAvailable()) {
            mInterstitialAd.load();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          rewardedAdsManager.initializeProviderCrash("InMobi", activity);
          // State 2 keeps the next provider from being started twice; only a later successful load
          // moves the state away from 2.
          if (initializationState != 2) {
            initializationState = 2;
            rewardedAdsManager.startInitializationNextProvider();
          }
        }
      }
    });
  }

  /**
   * Calls by the manager to determine whether ad is available or not.
   *
   * @return True or false, depending on the result
   */
  @Override
  public final boolean isAvailable() {
    // State 3 alone is not enough: the ad object must also report itself ready.
    return initializationState == 3
        && mInterstitialAd != null
        && mInterstitialAd.isReady();
  }

  /**
   * Calls by the manager to check the initialization state of InMobi provider.
   *
   * @return initializationstate of InMobi provider
   */
  @Override
  public final int getInitializationState() {
    return initializationState;
  }

  /**
   * Calls by the manager to show ad.
   */
  @Override
  public final void showAd() {
    if (mInterstitialAd != null) {
      mInterstitialAd.show();
    }
  }

  /**
   * Calls by the manager to pass ActivityLifeCycleEvents to the InMobi provider.
   *
   * @param action Instance of ProviderUpdateAction
   * @param activity The Activity to register as a listener to activity life cycle events
   */
  @Override
  public final void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    switch (action) {
      case RESUME:
        if (mInterstitialAd != null) {
          // On resume the stored keys are replayed so the ad is rebuilt if the activity changed;
          // nothing happens before the first ad exists.
          initializeProviderSDK(activity, mAccountID, mPlacementID);
        }
        break;
      default:
        break;
    }
  }

  /**
   * This is called when the user completes the rewarded action.
   *
   * @param ad Instance of the current interstitial ad
   * @param hashMap The reward objects
   */
  public final void onAdRewardActionCompleted(InMobiInterstitial ad,
      Map<Object, Object> hashMap) {
    rewardedAdsManager.notifyRewardedCompleted("InMobi");
  }

  /**
   * This is called when rewarded ad request is displayed.
   *
   * @param ad Instance of the current interstitial ad
   */
  public final void onAdDisplayed(InMobiInterstitial ad) {
    rewardedAdsManager.notifyRewardedStarted("InMobi");
  }

  /**
   * This is called when rewarded ad is dismissed
   *
   * @param ad Instance of the current interstitial ad
   */
  public final void onAdDismissed(InMobiInterstitial ad) {
    rewardedAdsManager.notifyRewardedDismissed("InMobi");
  }

  /**
   * This is called when user interacts with the ad
   *
   * @param ad An instance of the current interstitial ad
   * @param hashMap The interaction parameters
   */
  public final void onAdInteraction(InMobiInterstitial ad,
      Map<Object, Object> hashMap) {

  }

  /**
   * This is called when rewarded ad is loaded/ready to display.
   *
   * @param ad An instance of the current interstitial ad
   */
  public final void onAdLoadSucceeded(InMobiInterstitial ad) {
    initializationState = 3;
    rewardedAdsManager.providerLoadedSuccess("InMobi");
    AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) AD AVAILABLE");
    // Clears the manager's firstAdLoad flag so the first-load notification is sent once, not on
    // every later load.
    if (rewardedAdsManager.firstAdLoad) {
      rewardedAdsManager.firstAdLoad = false;
      rewardedAdsManager.notifyFirstRewardedLoad("InMobi");
    }
  }

  /**
   * This is called when InMobi rewarded ad fails to load.
   *
   * @param ad An instance of the current interstitial ad
   * @param inMobiAdRequestStatus The result of the ad fetch response
   */
  public final void onAdLoadFailed(InMobiInterstitial ad,
      InMobiAdRequestStatus inMobiAdRequestStatus) {
    // Same one-shot guard as the crash path: a repeated load failure does not start the next
    // provider again.
    if (initializationState != 2) {
      initializationState = 2;
      rewardedAdsManager.startInitializationNextProvider();
    }
    AdsATALog.i(
        "#PROVIDER =INMOBI=(RewardedAd) AD UNAVAILABLE.");
  }

  /**
   * This is called when user is about to leave application.
   *
   * @param ad An instance of the current interstitial ad
   */
  public final void onUserLeftApplication(InMobiInterstitial ad) {

  }
}
