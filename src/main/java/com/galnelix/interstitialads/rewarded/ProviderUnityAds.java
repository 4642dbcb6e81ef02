package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.InterstitialAdsManager;
import com.galnelix.interstitialads.UnityAdsListener;
import com.galnelix.logger.AdsATALog;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

/** Controls initialization and operations of Unity ads provider. */
public final class ProviderUnityAds implements RewardedProvider {
  private RewardedAdsManager rewardedAdsManager;
  private InterstitialAdsManager interstitialAdsManager;

  protected ProviderUnityAds(InterstitialAdsManager adsManager,
      RewardedAdsManager adsManagerrewarded) {
    this.interstitialAdsManager = adsManager;
    this.rewardedAdsManager = adsManagerrewarded;
  }

  /** The zone for the game project */
  private String zone;

  /** The initialization state of Unity ads provider */
  private int initializationState = 0;

  /**
   * Checks if Unity ads sdk is installed.
   *
   * @return True or false, depending on the result
   */
  static boolean isProviderInstalled() {
    boolean hasClass = false;
    try {
      Class.forName("com.unity3d.ads.android.UnityAds");
      hasClass = true;
    } catch (ClassNotFoundException e) {
    }
    return hasClass;
  }

  /**
   * Calls by the manager to start initialization and load process of Unity ads provider.
   *
   * @param activity The Activity that initiates the initialization
   * @param args The Unity ads game id and zone
   */
  @Override
  public final void initializeProviderSDK(final Activity activity, final String... args) {
    // args[0] is the game ID and args[1] the zone; both must be present.
    zone = args[1];

    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        try {
          // These flags are static on UnityAdsListener, so one value is shared by every listener
          // instance.
          UnityAdsListener.isRewardedInstantiated = true;
          final UnityAdsListener listener = new UnityAdsListener(ProviderUnityAds.this,
              interstitialAdsManager, rewardedAdsManager);
          // The SDK is initialized once; when it has already loaded, the first-load notification
          // is sent directly below instead.
          if (!UnityAdsListener.isLoaded) {
            UnityAds.init(activity, args[0], listener);
          }
          // The zone is set only after the SDK has zone data; before that, setZone is skipped.
          if (UnityAdsWebData.getZoneManager() != null) {
            UnityAds.setZone(zone);
          }
          AdsATALog.i("#PROVIDER =UNITYADS=(RewardedAd) INSTANTIATED");

          if (UnityAdsListener.isLoaded) {
            listener.notifyFirstRewardedLoad();
          }

          if (initializationState == 0) {
            initializationState = 1;
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          rewardedAdsManager.initializeProviderCrash("UnityAds", activity);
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
    // Checking availability also selects this provider's zone, as a side effect, whenever zone
    // data exists.
    if (UnityAdsWebData.getZoneManager() != null) {
      UnityAds.setZone(zone);
    }

    // This class never sets state 3 itself; it arrives through setInitializationState.
    return initializationState == 3 && UnityAds.canShow()
        && UnityAds.canShowAds();
  }

  /**
   * Calls by the manager to check the initialization state of Unity ads provider.
   *
   * @return initializationstate of Unity ads provider
   */
  @Override
  public final int getInitializationState() {
    return initializationState;
  }

  public final void setInitializationState(int initializationState) {
    this.initializationState = initializationState;
  }

  /**
   * Calls by the manager to show ad.
   */
  @Override
  public final void showAd() {
    if (UnityAds.canShow() && UnityAds.canShowAds()) {
      UnityAdsListener.isRewardedShowStart = true;
      if (UnityAdsWebData.getZoneManager() != null) {
        UnityAds.setZone(zone);
      }
      UnityAds.show();
    }
  }

  /**
   * Calls by the manager to pass ActivityLifeCycleEvents to the Unity ads provider.
   *
   * @param action Instance of ProviderUpdateAction
   * @param activity The Activity to register as a listener to activity life cycle events
   */
  @Override
  public final void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
    // Lifecycle events are ignored until initialization has run at least once.
    if (initializationState != 0) {
      switch (action) {
        case RESUME:
          // On resume the SDK is pointed at the activity now in front.
          UnityAds.changeActivity(activity);
          break;
        default:
          break;
      }
    }
  }
}
