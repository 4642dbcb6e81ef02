/*
 * Shows Instreamatic ads in a BannerAdContainer and reports each outcome to the container's
 * manager. initializeProviderSDK stores the two ids. On the UI thread it builds the ad view once,
 * registers this object as its listener and asks it to prepare. The result comes back through
 * stateChange. A missing ad or an error sets state 2 and may pass control to the next provider. A
 * ready ad sets state 3 and, when this provider is chosen, is placed in the container and played.
 * initializeProviderSDK must run first, because loadNextAd and the callbacks use mAdman and mBac.
 */
package com.galnelix.adbanner;

import android.app.Activity;
import android.content.Context;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.instreamatic.adman.AdmanId;
import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.view.DefaultAdmanView;

public class ProviderInstreamatic implements BannerProvider, IAdman.AdmanListener {

    private IAdman mAdman;
    private String mAppId, mPlayerId;
    private boolean isAutoRefresh = true;
    /**
     * This class writes 0 before setup, 1 once the first prepare is requested, 2 on failure and 3
     * when an ad is ready.
     */
    private int initializationState = 0;
    private BannerAdContainer mBac;

    /**
     * Detects the SDK by loading one of its classes through reflection. The result is false when
     * that class is not on the classpath.
     */
    static boolean isProviderInstalled() {
        boolean installed = false;
        try {
            Class.forName("com.instreamatic.adman.AdmanId");
            installed = true;
        } catch (ClassNotFoundException e) {
        }
        return installed;
    }

    @Override
    public void initializeProviderSDK(final Context context, BannerAdContainer bac, final String... providerIds) {
        mBac = bac;
        // At least two ids are expected. With fewer, an ArrayIndexOutOfBoundsException is thrown
        // here, before the Runnable is posted and outside its catch.
        mAppId = providerIds[0];
        mPlayerId = providerIds[1];
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The view is created only once. Later calls reuse it and just prepare another
                    // ad.
                    if (mAdman == null) {
                        // Non-numeric ids throw NumberFormatException, which the catch below turns
                        // into a crash report and a move to the next provider.
                        int siteId = Integer.parseInt(mAppId);
                        int playerId = Integer.parseInt(mPlayerId);
                        mAdman = new DefaultAdmanView(context, AdmanId.siteAndPlayerId(siteId, playerId));
                        mAdman.setListener(ProviderInstreamatic.this);
                    }

                    loadNextAd();
                    // Only 0 moves to 1, so a rerun keeps an earlier 2 or 3.
                    if (initializationState == 0)
                        initializationState = 1;
                    AdsATALog.i("#PROVIDER =Instreamatic=(Banner) INSTANTIATED");

                } catch (Exception e) {
                    e.printStackTrace();
                    mBac.manager.initializeProviderCrash("Instreamatic", (Activity) context);
                    // The guard makes sure repeated crashes advance the manager to the next
                    // provider only once.
                    if (initializationState != 2) {
                        initializationState = 2;
                        mBac.manager.nextProviderToShowAd();

                    }
                }
            }
        });
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Before initialization there is no view to pause or resume. Any other action is ignored.
        if (mAdman == null)
            return;
        switch (action) {
            case PAUSE:
                mAdman.pause();
                break;
            case RESUME:
                mAdman.resume();
                break;
        }
    }

    @Override
    public void loadNextAd() {
        // This fails if called before the view exists. The outcome arrives later through
        // stateChange.
        mAdman.prepare();
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    @Override
    public int getInitializationState() {
        return initializationState;
    }

    @Override
    public void stateChange(IAdman.AdmanState state) {
        switch (state) {

            case MISSING_AD:
            case ERROR:
                initializationState = 2;
                // The failure is always recorded, but the ad is cleared and the manager advanced
                // only while Instreamatic is the active provider.
                if (mBac.manager.isProviderActive("Instreamatic")) {
                    AdToAppBanner.isBannerAvailable = false;
                    AdsATALog.i("#PROVIDER =INSTREAMATIC=(Banner)");
                    AdsATALog.i("#PROVIDER =INSTREAMATIC=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
                    mBac.removeAllViews();
                    mBac.manager.nextProviderToShowAd();
                }
                break;
            case READY_FOR_PLAYBACK:
                initializationState = 3;
                // A ready ad is shown if Instreamatic is active or has the highest eCPM. Otherwise
                // only state 3 is kept.
                if (mBac.manager.isProviderActive("Instreamatic") || mBac.manager.isProviderHighestECPM("Instreamatic")) {

                    mBac.manager.providerLoadedSuccess("Instreamatic");
                    // Success is reported before the banner is attached and the load is announced,
                    // and playback starts last.
                    mAdman.showBannerInPlaceholder(mBac);
                    AdsATALog.i("#PROVIDER =INSTREAMATIC=(Banner) AD AVAILABLE");
                    mBac.notifyBannerLoad();

                    mAdman.play();

                }
                break;

        }

    }

    @Override
    public void bannerTouched() {
        mBac.notifyBannerClicked();
    }

    @Override
    public void changeProgress(int progressSec, int maxDurationSec) {
    }

}
