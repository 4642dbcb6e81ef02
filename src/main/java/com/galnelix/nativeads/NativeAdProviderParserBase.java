/*
 * Turns the "native" section of a server JSON config into a list of provider entries, one per
 * recognised provider. The list-level parse reads the providers array and hands each element to
 * the per-name parse, which copies id, name, eCPM, weight and each provider's own credential keys.
 * Unknown names, missing fields and non-numeric ids drop only that element, and a missing section
 * yields an empty list.
 */
package com.galnelix.nativeads;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Парсер JSON в соответствующие переменные
 */

public final class NativeAdProviderParserBase
{
    // теги JSON
    protected static String TAG_CREDENTIALS = "credentials";
    /**
     * Key names read from every provider element; TAG_CREDENTIALS names a nested object whose keys
     * differ per provider.
     */
    protected static String TAG_PROVIDERS = "providers";
    protected static String TAG_ID = "id";
    protected static String TAG_WEIGHT = "weight";
    protected static String TAG_ECPM = "ecpm";
    protected static String TAG_NAME = "name";


    // защищенные методы
    protected final List<AdProviderDTO> parse(JSONObject jsonObject)
    {
        List<AdProviderDTO> entityList = new ArrayList<AdProviderDTO>();
        JSONArray providers = null;

        try
        {
            // Throws if "native" or its "providers" array is missing; the empty list is returned
            // then, never null.
            providers = jsonObject.getJSONObject("native").getJSONArray(TAG_PROVIDERS);
        }
        catch (JSONException e)
        {
            AdsATALog.i("----------\n#Error parsing NATIVE data...");
            e.printStackTrace();
            return entityList;
        }
        // структурируем данные от сервера
        AdsATALog.i("----------\n#Structuring the received NATIVE data...");

        for (int i = 0; i < providers.length(); i++)
        {
            try
            {
                JSONObject providerJson = providers.getJSONObject(i);
                // The name read here picks the branch in the per-name parse; a name with no branch
                // gives null and is left out.
                AdProviderDTO adProvider = parse(providerJson.getString(TAG_NAME), providerJson);

                if (adProvider != null)
                {
                    // Checks only that the id is numeric. A NumberFormatException skips the
                    // entry.
                    Integer.valueOf(Integer.parseInt(adProvider.getProviderId()));
                    entityList.add(adProvider);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    /**
     * Matching on the name is exact and case-sensitive. Each branch builds a new entry, and any
     * missing key throws JSONException to the caller, so a partly filled entry is never returned.
     */
    protected final AdProviderDTO parse(String provider, JSONObject window) throws JSONException
    {
        AdProviderDTO currentEntity;
        if (provider.equals("Applovin"))
        {
            // Applovin reads no credentials object, only id, name, eCPM and weight.
            currentEntity = new AdProviderDTO();
            currentEntity.setProviderId(window.getString(TAG_ID));
            currentEntity.setProviderName(window.getString(TAG_NAME));
            currentEntity.setProviderECPM(window.getString(TAG_ECPM));
            currentEntity.setProviderWeight(window.getString(TAG_WEIGHT));
            AdsATALog.i("===========\nPROVIDER: Applovin\nParams: " + window.getString(TAG_ECPM) + ": " + window.getString(TAG_WEIGHT));
            return currentEntity;
        }
        if (provider.equals("InMobi"))
        {
            currentEntity = new AdProviderDTO();
            currentEntity.setProviderId(window.getString(TAG_ID));
            currentEntity.setProviderName(window.getString(TAG_NAME));
            // InMobi keeps two credentials: ACCOUNT_ID as the app id and PLACEMENT_ID as the key.
            currentEntity.setProviderNativeAppId(window.getJSONObject(TAG_CREDENTIALS).getString("ACCOUNT_ID"));
            currentEntity.setProviderNativeAppKey(window.getJSONObject(TAG_CREDENTIALS).getString("PLACEMENT_ID"));
            currentEntity.setProviderECPM(window.getString(TAG_ECPM));
            currentEntity.setProviderWeight(window.getString(TAG_WEIGHT));
            AdsATALog.i("===========\nPROVIDER: InMobi\nParams: " + window.getString(TAG_ECPM) + ": " + window.getString(TAG_WEIGHT));
            return currentEntity;
        }
        if (provider.equals("MyTarget"))
        {
            currentEntity = new AdProviderDTO();
            currentEntity.setProviderId(window.getString(TAG_ID));
            currentEntity.setProviderName(window.getString(TAG_NAME));
            // MyTarget sets only the app id, from SLOT_ID; its key is left unset.
            currentEntity.setProviderNativeAppId(window.getJSONObject(TAG_CREDENTIALS).getString("SLOT_ID"));
            currentEntity.setProviderECPM(window.getString(TAG_ECPM));
            currentEntity.setProviderWeight(window.getString(TAG_WEIGHT));
            AdsATALog.i("===========\nPROVIDER: MyTarget\nParams: " + window.getString(TAG_ECPM) + ": " + window.getString(TAG_WEIGHT));
            return currentEntity;
        }
        if (provider.equals("Smaato"))
        {
            currentEntity = new AdProviderDTO();
            currentEntity.setProviderId(window.getString(TAG_ID));
            currentEntity.setProviderName(window.getString(TAG_NAME));
            // Smaato maps publisherId to the app id and spaceId to the key.
            currentEntity.setProviderNativeAppId(window.getJSONObject(TAG_CREDENTIALS).getString("publisherId"));
            currentEntity.setProviderNativeAppKey(window.getJSONObject(TAG_CREDENTIALS).getString("spaceId"));
            currentEntity.setProviderECPM(window.getString(TAG_ECPM));
            currentEntity.setProviderWeight(window.getString(TAG_WEIGHT));
            AdsATALog.i("===========\nPROVIDER: Smaato\nParams: " + window.getString(TAG_ECPM) + ": " + window.getString(TAG_WEIGHT));
            return currentEntity;
        }
        if (provider.equals("Yandex"))
        {
            currentEntity = new AdProviderDTO();
            currentEntity.setProviderId(window.getString(TAG_ID));
            currentEntity.setProviderName(window.getString(TAG_NAME));
            // Yandex maps BLOCK_ID to the app id and API_KEY to the key.
            currentEntity.setProviderNativeAppId(window.getJSONObject(TAG_CREDENTIALS).getString("BLOCK_ID"));
            currentEntity.setProviderNativeAppKey(window.getJSONObject(TAG_CREDENTIALS).getString("API_KEY"));
            currentEntity.setProviderECPM(window.getString(TAG_ECPM));
            currentEntity.setProviderWeight(window.getString(TAG_WEIGHT));
            AdsATALog.i("===========\nPROVIDER: Yandex\nParams: " + window.getString(TAG_ECPM) + ": " + window.getString(TAG_WEIGHT));
            return currentEntity;
        }
        // Any other name, including a differently cased one, yields null.
        currentEntity = null;
        return currentEntity;
    }
}
