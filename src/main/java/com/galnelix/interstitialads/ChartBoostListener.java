/*
 * Receives Chartboost SDK callbacks and forwards them to the interstitial and rewarded ad
 * managers. Each instance is built around either an interstitial provider or a rewarded provider,
 * and the other provider field stays null. For that reason the callbacks null-check the provider
 * before touching its state, and they fall back to the "image" ad type. A cached ad sets the
 * provider's state to 3 and reports success. A failed load sets state 2 once and starts the next
 * provider. Display, click, close, completion and dismissal become manager notifications tagged
 * "Chartboost".
 */
package com.galnelix.interstitialads;

import com.galnelix.interstitialads.rewarded.RewardedAdsManager;
import com.galnelix.logger.AdsATALog;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartBoostListener extends ChartboostDelegate {

    /**
     * shouldDisplayRewardedVideo returns this static flag unchanged, so Chartboost is allowed to
     * show rewarded video only while it is true.
     */
    public static boolean isRewardedInitialized = false;
    private ProviderChartBoost providerChartBoostInterstitial;
    private RewardedAdsManager rewardedAdsManager;
    private com.galnelix.interstitialads.rewarded.ProviderChartBoost providerChartBoostRewarded;
    private InterstitialAdsManager interstitialAdsManager;


    /**
     * Builds a rewarded listener. The interstitial provider stays null, so interstitial callbacks
     * use the default type and skip state changes.
     */
    public ChartBoostListener(com.galnelix.interstitialads.rewarded.ProviderChartBoost providerChartBoostRewarded,
                              InterstitialAdsManager interstitialAdsManager, RewardedAdsManager rewardedAdsManager) {
        this.providerChartBoostRewarded = providerChartBoostRewarded;
        this.interstitialAdsManager = interstitialAdsManager;
        this.rewardedAdsManager = rewardedAdsManager;
    }

    /**
     * Builds an interstitial listener. The rewarded provider stays null, so rewarded callbacks
     * skip provider state and only notify the manager.
     */
    public ChartBoostListener(ProviderChartBoost providerChartBoostInterstitial,
                              InterstitialAdsManager interstitialAdsManager, RewardedAdsManager rewardedAdsManager) {
        this.providerChartBoostInterstitial = providerChartBoostInterstitial;
        this.interstitialAdsManager = interstitialAdsManager;
        this.rewardedAdsManager = rewardedAdsManager;
    }


    @Override
    public void didCacheInterstitial(String location) {
        // "image" is used when no interstitial provider is held. Otherwise the provider's own ad
        // type replaces it.
        String interstitialType = "image";

        if (providerChartBoostInterstitial != null) {
            providerChartBoostInterstitial.setInitializationState(3);
            interstitialType = providerChartBoostInterstitial.getAdType();
        }

        // Success is reported to the interstitial manager even when this listener holds only a
        // rewarded provider.
        interstitialAdsManager.providerLoadedSuccess("Chartboost", interstitialType);
        AdsATALog.i(String.format("#PROVIDER =CHARTBOOST=(%sInterstitial) AD AVAILABLE", interstitialType));

        // The first-load notice goes out only while the manager still reports its first load.
        if (interstitialAdsManager.isFirstAdLoad())
            interstitialAdsManager.notifyFirstInterstitialLoad("Chartboost");

    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        String interstitialType = "image";

        if (providerChartBoostInterstitial != null) {
            interstitialType = providerChartBoostInterstitial.getAdType();

            // The guard makes sure repeated failures start the next provider only once. Without a
            // provider, the failure is only logged.
            if (providerChartBoostInterstitial.getInitializationState() != 2) {
                providerChartBoostInterstitial.setInitializationState(2);
                interstitialAdsManager.startInitializationNextProvider();
            }
        }

        AdsATALog.i(String.format("#PROVIDER =CHARTBOOST=(%sInterstitial) AD UNAVAILABLE. Error: %s", interstitialType, error));
    }

    @Override
    public void didCloseInterstitial(String location) {

        String interstitialType = "image";

        if (providerChartBoostInterstitial != null) {
            interstitialType = providerChartBoostInterstitial.getAdType();
        }

        interstitialAdsManager.notifyInterstitialClosed(interstitialType, "Chartboost");

    }

    @Override
    public void didClickInterstitial(String location) {

        String interstitialType = "image";

        if (providerChartBoostInterstitial != null) {
            interstitialType = providerChartBoostInterstitial.getAdType();
        }

        interstitialAdsManager.notifyInterstitialClicked(interstitialType, "Chartboost");

    }

    @Override
    public void didDisplayInterstitial(String location) {

        String interstitialType = "image";

        if (providerChartBoostInterstitial != null) {
            interstitialType = providerChartBoostInterstitial.getAdType();
        }

        interstitialAdsManager.notifyInterstitialStarted(interstitialType, "Chartboost");

    }

    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        return isRewardedInitialized;
    }

    @Override
    public void didCacheRewardedVideo(String location) {

        if (providerChartBoostRewarded != null)
            providerChartBoostRewarded.setInitializationState(3);

        rewardedAdsManager.providerLoadedSuccess("Chartboost");
        AdsATALog.i("#PROVIDER =CHARTBOOST=(RewardedAd) AD AVAILABLE");

        // The flag is cleared before notifying, so later rewarded caches skip the first-load
        // notice.
        if (rewardedAdsManager.firstAdLoad) {
            rewardedAdsManager.firstAdLoad = false;
            rewardedAdsManager.notifyFirstRewardedLoad("Chartboost");

        }

    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {

        if (providerChartBoostRewarded != null) {
            if (providerChartBoostRewarded.getInitializationState() != 2) {
                providerChartBoostRewarded.setInitializationState(2);
                rewardedAdsManager.startInitializationNextProvider();
            }
        }

        AdsATALog.i("#PROVIDER =CHARTBOOST=(RewardedAd) AD UNAVAILABLE. Error: " + error);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        rewardedAdsManager.notifyRewardedCompleted("Chartboost");
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        // Dismissal is the signal passed on for the end of a rewarded video, while
        // didCloseRewardedVideo is ignored.
        rewardedAdsManager.notifyRewardedDismissed("Chartboost");
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        // do nothing

    }

    @Override
    public void didClickRewardedVideo(String location) {
        // do nothing
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        rewardedAdsManager.notifyRewardedStarted("Chartboost");

    }


}
