/*
 * Chooses and shows a rewarded ad from a set of providers parsed from a server JSON config, and
 * spreads the start-up of their SDKs over time. createProviderPriorityLists must run first: it
 * resets the shared state, fills the priority list and provider map through the populate adapter,
 * picks a fallback provider and starts the first SDK. SDKs start one per
 * startInitializationNextProvider call; providerLoadedSuccess counts loads up to two and starts
 * the next one, while a ten-second timer retries as long as nothing has loaded. showRewarded walks
 * the priority list from a cursor, skips unready or capped providers, and falls back to the last
 * loaded or shown provider. Listener callbacks are posted to the UI thread.
 */
package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.AdToAppContext;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.galnelix.logger.LogApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Класс для возможности демонстрации обратного(Rewarded) взимодействия
 */

public final class RewardedAdsManager
{
    // приватные свойства

    private HashMap<String, AdProviderDTO> adProviderEntitiesList;                                  // список сущностей провайдеров
    /**
     * Keyed by provider name and filled by the populate adapter; a priority entry whose name has
     * no key here is passed over by every loop.
     */
    private HashMap<String, RewardedProvider> adProvidersList = new HashMap<>();                     // список провайдеров
    /**
     * Built from the parsed map's values in their iteration order; nothing in this class sorts it,
     * so this is the order in which providers are tried and started.
     */
    private ArrayList<AdProviderDTO> adProviderPriorityList = new ArrayList<>();                     // список приоритетов провайдера
    /**
     * Cursor for findProviderToShowAd; set back to 0 after each show and after each pass that runs
     * off the end.
     */
    private int adProviderIndex = 0;                                                                // индекс текущего провайдера в списке адсетов
    /**
     * Placeholder until createProviderPriorityLists replaces it with the parsed currency settings.
     */
    private RewardedAdValues currencySettings = new RewardedAdValues("","0");                       // настройки валюты для обратного взаимодействия
    public boolean firstAdLoad = true;
    /**
     * Set once startInitializationNextProvider starts the last entry in the priority list; after
     * that no more SDK starts happen until the lists are rebuilt.
     */
    private boolean allInitialized = false;

    private AdToAppContext adToAppContext;                                                          // контекст
    /**
     * Name of the fallback provider: at setup the first entry that has a mapped provider, later
     * the last one that reported a load or was shown.
     */
    private String reservedProvider;// резервный провайдер для показа

    private static final int REINIT_INTERVAL_SEC = 10;
    /**
     * providerLoadedSuccess caps loadedProviderCount at this value; reaching it pauses the chain
     * of SDK starts until isAvailable or findProviderToShowAd frees the slots.
     */
    private static final int ACTIVE_PROVIDER_LIMIT = 2;
    private int loadedProviderCount = 0;
    RewardedAdProviderPopulateAdapter populateAdapter;

    // конструктор класса, которому передается AdToAppContext
    public RewardedAdsManager(AdToAppContext adToAppContext)
    {
        if (adToAppContext == null)
        {
            throw new IllegalArgumentException("AdToAppContext can't be null");
        }
        this.adToAppContext = adToAppContext;
        // Default adapter; createProviderPriorityLists relies on it to fill the provider map.
        this.populateAdapter = new RewardedAdProviderPopulateBase(adToAppContext);
    }

    public final AdToAppContext getAdToAppContext()
    {
        return adToAppContext;
    }

    // доступность к показу рекламы
    public final boolean isAvailable()
    {
        boolean result = false;

        // пробегаемся по приоритетам провайдеров и проверяем доступность рекламы.
        for (int i = 0; i < adProviderPriorityList.size(); i++)
        {

            AdProviderDTO adProvider = adProviderPriorityList.get(i);
            String adProviderName = adProvider.getProviderName();
            RewardedProvider rewardedProvider = adProvidersList.get(adProviderName);
            if(rewardedProvider!=null)
            {
                if(rewardedProvider.isAvailable())
                {
                    return true;
                }
            }
        }
        // Reached only when no provider has an ad; if both load slots are used, the count is
        // cleared and one more SDK is started so a new source can fill in, so calling isAvailable
        // can start an SDK.
        if(!allInitialized&&loadedProviderCount == ACTIVE_PROVIDER_LIMIT)
        {
            loadedProviderCount = 0;
            startInitializationNextProvider();
        }
        return result;
    }

    // инициализирован ли модуль
    public final boolean isInitialized()
    {
        // True only after createProviderPriorityLists has found at least one entry and at least
        // one mapped provider.
        return (adProviderPriorityList.size()>0 && adProvidersList.size()>0);
    }

    // получение настроек валюты
    public final RewardedAdValues getRewardedAdValues()
    {
        return currencySettings;
    }

    // метод показа рекламы
    public final void showRewarded()
    {
        if(!isInitialized())
        {
            // Only logs; the search below still runs and reports its own failure on an empty list.
            LogApi.send(adToAppContext.getContext(), "reward", false, 0, 1, 72417, null, "2");
        }


        // Because of short-circuiting, the listener is asked only after the search fails; the
        // fallback is shown when there is no listener or the listener returns true, and a fallback
        // name exists.
        if(!findProviderToShowAd(adToAppContext.getActivity())&&(adToAppContext.getInterstitialListener()!=null?adToAppContext.getInterstitialListener().onInterstitialFailedToShow("reward"):true) && reservedProvider != null)
        {
           try
           {
               RewardedProvider rewardedProvider = adProvidersList.get(reservedProvider);
               // A fallback name that is not in the map gives null here; the catch below swallows
               // that and any error thrown by the provider.
               rewardedProvider.showAd();
           }
           catch (Exception e)
           {
               e.printStackTrace();
           }
        }
    }

    // поиск рабочего провайдера для показа рекламы
    private boolean findProviderToShowAd(Activity activity)
    {
        return findProviderToShowAd(activity, null, true);
    }

    /**
     * Recursive scan: each call looks at one entry and advances the cursor. The first pass
     * (canReset true) also skips entries whose shouldShow is false; when it runs off the end it
     * clears every ban and makes one more pass that ignores shouldShow. Example: A has an ad but
     * is capped and B has none, so A is skipped, B is skipped, the cursor wraps, bans are reset,
     * and A is shown on the second pass. Recursion depth is about twice the list size at most.
     */
    private boolean findProviderToShowAd(Activity activity, LogApi logApi, boolean canReset)
    {
        if(logApi==null)
        {
            // One logger is created per search and passed down, so all attempts of one
            // showRewarded go through the same LogApi instance.
            logApi = new LogApi(adToAppContext.getContext(),"reward",adProviderPriorityList);
        }

        if(adProviderPriorityList.size() <= 0)
        {
            AdsATALog.i("#ADSMANAGER-REWARDED NOTIFICATION: There is no ready Rewarded AdProviders. Please check AdToApp.isAvailableAd(AdToApp.REWARDED) method or use callbacks.");

            logApi.send(false,0,1, 72416,null);
            return false;
        }

        // The cursor runs off the end only on the second pass or after entries with no mapped
        // provider; it is rewound for the next showRewarded.
        if(adProviderPriorityList.size() <= adProviderIndex)
        {
            adProviderIndex = 0;

            // Same slot reset as in isAvailable, so a failed search also starts another SDK.
            if(!allInitialized&&loadedProviderCount == ACTIVE_PROVIDER_LIMIT)
            {
                loadedProviderCount = 0;
                startInitializationNextProvider();
            }

            AdsATALog.i("#ADSMANAGER-REWARDED NOTIFICATION: There is no available Rewarded AdProvider. Probably was initialized wrong adType.");

            logApi.send(false,-2,1,72414,null);
            return false;
        }

        AdProviderDTO adProvider = adProviderPriorityList.get(adProviderIndex);
        String adProviderName = adProvider.getProviderName();
        RewardedProvider rewardedProvider = adProvidersList.get(adProviderName);

        if(adProvider != null && rewardedProvider != null)
        {
            // провайдер пропускается, если реклама не готова или он исчерпал показы (пока разрешён сброс)
            if(!rewardedProvider.isAvailable()||(!adProvider.shouldShow()&& canReset))
            {
                // The skipped provider is asked to initialize again with its app id and key, so it
                // may have an ad by the next call.
                rewardedProvider.initializeProviderSDK(activity,adProvider.getProviderRewardedAppId(),adProvider.getProviderRewardedAppKey());
                logApi.send(false,adProviderIndex,Integer.parseInt(adProvider.getProviderId()),72414,null);
                adProviderIndex++;
                // Only the first pass wraps here; clearing canReset makes the ban reset happen at
                // most once per showRewarded.
                if(canReset&&adProviderIndex>=adProviderPriorityList.size())
                {
                    adProviderIndex = 0;
                    resetBan();
                    canReset = false;
                }
            }
            else
            {
                rewardedProvider.showAd();
                adProvider.incShow();
                AdsATALog.i(String.format("#ADSMANAGER-REWARDED NOTIFICATION: Rewarded AdProvider[%d] =%s= show.",adProviderIndex,adProviderName));
                logApi.send(true,adProviderIndex,Integer.parseInt(adProvider.getProviderId()),0,null);
                // The shown provider becomes the fallback for the next failed search.
                reservedProvider = adProviderName;
                // When the last entry had to serve the ad and both slots are used, one slot is
                // freed (count 1) and the next SDK is started, so one more load fills the slots
                // again.
                if(!allInitialized&&loadedProviderCount == ACTIVE_PROVIDER_LIMIT&&adProviderIndex == adProviderPriorityList.size()-1)
                {
                    loadedProviderCount = 1;
                    startInitializationNextProvider();
                }
                adProviderIndex = 0;
                return true;
            }
        }
        else
        {
            // Entries without a mapped provider are passed over without logging.
            adProviderIndex++;
        }
        return findProviderToShowAd(activity,logApi, canReset);
    }

    private void resetBan()
    {
        // Clears the ban state on every entry so the second pass of findProviderToShowAd can use
        // them again.
        for (int i = 0; i < adProviderPriorityList.size(); i++)
        {
            AdProviderDTO adProvider = adProviderPriorityList.get(i);
            adProvider.resetBan();
        }

    }

    public final void providerLoadedSuccess(String provider)
    {
        // Example: a count of 0 becomes 1 and starts the next SDK; 1 becomes 2 and stops the
        // chain; later loads stay at 2.
        loadedProviderCount = Math.min(loadedProviderCount + 1, ACTIVE_PROVIDER_LIMIT);
        if(loadedProviderCount < ACTIVE_PROVIDER_LIMIT)
        {
            startInitializationNextProvider();
        }
        AdsATALog.i(String.format("#ADSMANAGER-REWARDED NOTIFICATION: Provider %s loaded success.",provider));
        reservedProvider = provider;
    }

    public final void startInitializationNextProvider()
    {
        if(allInitialized)
        {
            return;
        }

        for (int i = 0; i < adProviderPriorityList.size(); i++)
        {
            AdProviderDTO adProvider = adProviderPriorityList.get(i);
            String adProviderName = adProvider.getProviderName();
            RewardedProvider rewardedProvider = adProvidersList.get(adProviderName);
            // Starts at most one SDK per call: the first entry in priority order that has a mapped
            // provider whose initialization state is 0.
            if(adProvider != null && rewardedProvider != null && rewardedProvider.getInitializationState() == 0)
            {
                rewardedProvider.initializeProviderSDK(adToAppContext.getActivity(),adProvider.getProviderRewardedAppId(),adProvider.getProviderRewardedAppKey());
                // allInitialized is set only when the entry started is the last one in the list;
                // if the last entry has no mapped provider, the flag stays false.
                if(i == adProviderPriorityList.size()-1)
                {
                    allInitialized = true;
                }
                break;
            }
        }
    }
    // создание лист приоритетов из распарсинных данных
    public final void createProviderPriorityLists(JSONObject jsonObject, Activity activity)
    {
        AdsATALog.i("AdToAppSDK: Rewarded module initialization started.");
        RewardedAdProviderParser rewardedAdProviderParser = new RewardedAdProviderParser();
        try
        {
            // All shared state is reset so a new config starts from scratch; the old provider map
            // is replaced below, not reused.
            adProviderIndex = 0;
            allInitialized = false;
            loadedProviderCount = 0;
            reservedProvider = null;
            currencySettings = rewardedAdProviderParser.parseCurrencySettings(jsonObject,"reward");
            adProviderEntitiesList = rewardedAdProviderParser.parse(jsonObject,"reward");
            Collection<AdProviderDTO> adProviderList = adProviderEntitiesList.values();
            adProviderPriorityList = new ArrayList<AdProviderDTO>(adProviderList);
            adProvidersList = new HashMap<>();

            populateAdapter.populate(adProvidersList,adProviderPriorityList);
            // если список приоритетов провайдеров не пустой, то надо инициализировать список провайдеров, на которые мы получили ключи
            if (adProviderPriorityList.size() == 0 || adProvidersList.size() <= 0)
            {
                AdsATALog.i("#ADSMANAGER-REWARDED NOTIFICATION: There is no available Rewarded AdProvider for further initialization.");
                return;
            }

            initializeAllProviders(adProviderPriorityList);
            AdsATALog.i("==========\nAdToAppSDK: Instantiating RewardedProviders with the highest eCPM...");

        }
        catch (NullPointerException nullPointerException)
        {
            // A NullPointerException in parsing or population ends setup with whatever state had
            // already been assigned.
            nullPointerException.printStackTrace();

        }
    }

    //подготовка эдаптров для инициализации.
    private void initializeAllProviders(ArrayList<AdProviderDTO> adProviders)
    {
        for (int i = 0; i < adProviders.size(); i++)
        {
            AdProviderDTO adProvider = adProviders.get(i);
            String adProviderName = adProvider.getProviderName();
            final RewardedProvider rewardedProvider = adProvidersList.get(adProviderName);
            if(adProvider != null && rewardedProvider != null)
            {
                // Only the first entry with a mapped provider becomes the initial fallback;
                // reservedProvider was cleared just before, in createProviderPriorityLists.
                if(reservedProvider == null)
                {
                    reservedProvider = adProviderName;
                }
            }
        }
        // Starts the first SDK, then arms the retry timer.
        startInitializationNextProvider();
        checkInitialization();
    }

    final void checkInitialization()
    {
        // Each call makes a new one-thread executor; calling shutdown() right after schedule still
        // lets the pending delayed task run, which is the default for delayed tasks, and then the
        // thread ends.
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the executor's thread ten seconds later; while no provider has reported
                // a load, it starts the next SDK and schedules another check, so checks repeat
                // every ten seconds until loadedProviderCount is non-zero.
                if(loadedProviderCount == 0)
                {
                    startInitializationNextProvider();
                    checkInitialization();
                }
            }
        },REINIT_INTERVAL_SEC,TimeUnit.SECONDS);
        scheduledExecutorService.shutdown();
    }

    // обновляем сдк всех провайдеров
    public final void updateProvidersSDK(ProviderUpdateAction providerUpdateAction, Activity activity)
    {
        AdsATALog.i("AdToAppSDK: " + this.getClass().getName() + ".updateProvidersSDK(" + providerUpdateAction + ")");


        for (int i = 0; i < adProviderPriorityList.size(); i++)
        {
            AdProviderDTO adProvider = adProviderPriorityList.get(i);
            String adProviderName = adProvider.getProviderName();
            RewardedProvider rewardedProvider = adProvidersList.get(adProviderName);
            // Only providers whose SDK start has begun (state not 0) receive the update.
            if(rewardedProvider != null && rewardedProvider.getInitializationState() != 0)
            {
                rewardedProvider.updateProviderSDK(providerUpdateAction, activity);
            }
        }
    }


    public final void initializeProviderCrash(String provider, Activity activity)
    {

        AdsATALog.i(String.format("#ADSMANAGER-REWARDED NOTIFICATION: Provider %s initialize crash.",provider));
        // Looked up by the name the provider reports; a name missing from the parsed map is only
        // written to the debug log.
        AdProviderDTO adProvider = adProviderEntitiesList.get(provider);

        // логируем ошибку.
        if(adProvider != null)
        {
            LogApi.send(activity, "reward", false, -3, Integer.parseInt(adProvider.getProviderId()), 72418, null, "I");
        }
    }

    public final void notifyRewardedDismissed(final String adProvider)
    {
        Activity activity = adToAppContext.getActivity();
        // Callbacks are dropped when there is no listener or no activity; otherwise they are
        // posted to the UI thread, as in the notifications below.
        if (adToAppContext.getInterstitialListener() != null && activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adToAppContext.getInterstitialListener().onInterstitialClosed("reward", adProvider);
                }
            });
        }
    }

    public final void notifyRewardedStarted(final String adProvider)
    {
        Activity activity = adToAppContext.getActivity();
        if (adToAppContext.getInterstitialListener() != null && activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adToAppContext.getInterstitialListener().onInterstitialStarted("reward", adProvider);
                }
            });
        }
    }
    public final void notifyRewardedCompleted(final String adProvider)
    {
        Activity activity = adToAppContext.getActivity();
        if (adToAppContext.getInterstitialListener() != null && activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // currencySettings is read when the runnable runs, so a config reloaded before
                    // then supplies the new name and value.
                    RewardedAdValues rewardedAdValues = currencySettings;
                    adToAppContext.getInterstitialListener().onRewardedCompleted(adProvider,
                            rewardedAdValues.getName(),
                            rewardedAdValues.getValue());
                }
            });
        }
    }

    public final void notifyFirstRewardedLoad(final String adProvider)
    {
        Activity activity = adToAppContext.getActivity();
        if (adToAppContext.getInterstitialListener() != null && activity != null)
        {

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adToAppContext.getInterstitialListener().onFirstInterstitialLoad("reward", adProvider);
                }
            });
        }
    }
}
