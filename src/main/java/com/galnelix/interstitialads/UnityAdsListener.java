/*
 * Bridges Unity Ads listener callbacks to the interstitial and rewarded ad managers. Static flags
 * are shared by every instance: they record which roles are instantiated and whether a show is in
 * progress. Show-related callbacks notify a manager only when both flags for that role are set. A
 * completed fetch marks the provider loaded and reports success. A failed fetch sets state 2 once
 * per provider and advances that manager to its next provider. Since each instance holds only one
 * provider, the other role's state update is skipped by null checks.
 */
package com.galnelix.interstitialads;

import com.galnelix.interstitialads.rewarded.RewardedAdsManager;
import com.galnelix.logger.AdsATALog;
import com.unity3d.ads.android.IUnityAdsListener;

public class UnityAdsListener implements IUnityAdsListener {

    /**
     * These flags are static, so listener instances and both roles see the same values. The
     * show-start flags start false.
     */
    public static boolean isInterstitialShowStart, isRewardedShowStart, isLoaded = false, isInterstitialInstantiated = false, isRewardedInstantiated = false;
    private ProviderUnityAds providerUnityAdsInterstitial;
    private com.galnelix.interstitialads.rewarded.ProviderUnityAds providerUnityAdsRewarded;
    private InterstitialAdsManager interstitialAdsManager;
    private RewardedAdsManager rewardedAdsManager;


    public UnityAdsListener(ProviderUnityAds providerUnityAdsInterstitial,
                            InterstitialAdsManager interstitialAdsManager, RewardedAdsManager rewardedAdsManager) {
        this.providerUnityAdsInterstitial = providerUnityAdsInterstitial;
        this.interstitialAdsManager = interstitialAdsManager;
        this.rewardedAdsManager = rewardedAdsManager;

    }

    public UnityAdsListener(com.galnelix.interstitialads.rewarded.ProviderUnityAds providerUnityAdsRewarded,
                            InterstitialAdsManager interstitialAdsManager, RewardedAdsManager rewardedAdsManager) {
        this.providerUnityAdsRewarded = providerUnityAdsRewarded;
        this.interstitialAdsManager = interstitialAdsManager;
        this.rewardedAdsManager = rewardedAdsManager;

    }

    @Override
    public void onHide() {
        // Clearing the flag here means a second onHide reports no second close for the same show.
        if (isInterstitialInstantiated && isInterstitialShowStart) {
            isInterstitialShowStart = false;

            interstitialAdsManager.notifyInterstitialClosed("video", "UnityAds");

        }

        if (isRewardedInstantiated && isRewardedShowStart) {
            isRewardedShowStart = false;
            rewardedAdsManager.notifyRewardedDismissed("UnityAds");
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onVideoStarted() {
        // The show flag stays set, so the later onHide can still report the close.
        if (isInterstitialInstantiated && isInterstitialShowStart) {

            interstitialAdsManager.notifyInterstitialStarted("video", "UnityAds");

        }

        if (isRewardedInstantiated && isRewardedShowStart) {
            rewardedAdsManager.notifyRewardedStarted("UnityAds");
        }
    }

    @Override
    public void onVideoCompleted(String paramString, boolean paramBoolean) {
        // a skipped video earns no reward
        if (!paramBoolean) {

            // Completion counts only while a rewarded show is in progress. An interstitial
            // completion is never reported.
            if (isRewardedInstantiated && isRewardedShowStart) {
                rewardedAdsManager.notifyRewardedCompleted("UnityAds");
            }

        }
    }


    /**
     * Called from onFetchCompleted when the interstitial role is instantiated. The provider state
     * is set only if this instance holds the interstitial provider.
     */
    public void notifyFirstInterstitialLoad() {

        if (providerUnityAdsInterstitial != null)
            providerUnityAdsInterstitial.setInitializationState(3);
        interstitialAdsManager.providerLoadedSuccess("UnityAds", "video");
        AdsATALog.i("#PROVIDER =UNITYADS=(VideoInterstitial) AD AVAILABLE");

        if (interstitialAdsManager.isFirstAdLoad())
            interstitialAdsManager.notifyFirstInterstitialLoad("UnityAds");

    }

    public void notifyFirstRewardedLoad() {

        if (providerUnityAdsRewarded != null)
            providerUnityAdsRewarded.setInitializationState(3);

        rewardedAdsManager.providerLoadedSuccess("UnityAds");
        AdsATALog.i("#PROVIDER =UNITYADS=(RewardedAd) AD AVAILABLE");

        // The flag is cleared first, so only the first rewarded fetch sends the first-load notice.
        if (rewardedAdsManager.firstAdLoad) {
            rewardedAdsManager.firstAdLoad = false;
            rewardedAdsManager.notifyFirstRewardedLoad("UnityAds");

        }
    }


    @Override
    public void onFetchCompleted() {
        // isLoaded is set even when neither role is instantiated.
        isLoaded = true;
        // The two checks are independent, so one fetch can report success to both managers when
        // both roles are instantiated.
        if (isInterstitialInstantiated) {
            notifyFirstInterstitialLoad();
        }
        if (isRewardedInstantiated) {
            notifyFirstRewardedLoad();
        }
    }


    @Override
    public void onFetchFailed() {
        if (isInterstitialInstantiated) {
            if (providerUnityAdsInterstitial != null) {
                // The guard makes sure repeated failures advance the manager once. An instance
                // without this provider only logs.
                if (providerUnityAdsInterstitial.getInitializationState() != 2) {
                    providerUnityAdsInterstitial.setInitializationState(2);
                    interstitialAdsManager.startInitializationNextProvider();
                }

            }

            AdsATALog.i("#PROVIDER =UNITYADS=(VideoInterstitial) AD UNAVAILABLE.");
        }

        if (isRewardedInstantiated) {
            if (providerUnityAdsRewarded != null) {
                if (providerUnityAdsRewarded.getInitializationState() != 2) {
                    providerUnityAdsRewarded.setInitializationState(2);
                    rewardedAdsManager.startInitializationNextProvider();
                }

            }


            AdsATALog.i("#PROVIDER =UNITYADS=(RewardedAd) AD UNAVAILABLE.");

        }


    }


}
