/*
 * Turns one provider entry from a JSON config into an AdProviderDTO for interstitial ads. The
 * common fields are read first, then the credentials the named provider needs. getString is used
 * throughout, so a missing credential key throws JSONException rather than producing null. An
 * empty string is accepted as is. An unhandled name yields null. Applovin yields a DTO with no
 * credentials set.
 */
package com.galnelix.interstitialads;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.AdProviderParserBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialAdProviderParserBase extends AdProviderParserBase {


    @Override
    protected final AdProviderDTO parse(String providerName, JSONObject provider) throws JSONException {
        AdProviderDTO dto = new AdProviderDTO();

        dto.setProviderId(provider.getString("id"));
        dto.setProviderName(provider.getString("name"));
        dto.setProviderECPM(provider.getString("ecpm"));
        dto.setProviderWeight(provider.getString("weight"));
        JSONObject jsonOpts = provider.optJSONObject("opts");
        if (jsonOpts != null) {
            // optInt gives 0 for an absent key.
            dto.setMaxShows(jsonOpts.optInt("max_shows"));
            dto.setInactiveTimeout(jsonOpts.optInt("inactive_timeout"));
        }

        // For two-part credentials the first value goes to the app id and the second to the app
        // key.
        if (providerName.equals("AdColony")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("appId"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("zoneId"));

        } else if (providerName.equals("Google Admob")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("placementId"));

        } else if (providerName.equals("Applovin")) {
            // Applovin takes no credentials from the config
        } else if (providerName.equals("InMobi")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("ACCOUNT_ID"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("PLACEMENT_ID"));
        } else if (providerName.equals("MyTarget")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("SLOT_ID"));
        } else if (providerName.equals("StartApp")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("appId"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("developerId"));
        } else if (providerName.equals("Chartboost")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("appId"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("appSignature"));
        } else if (providerName.equals("UnityAds")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("GAME_ID"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("zone_id"));
        } else if (providerName.equals("Smaato")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("publisherId"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("spaceId"));
        } else if (providerName.equals("Yandex")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("BLOCK_ID"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("API_KEY"));
        } else if (providerName.equals("Amazon Mobile Ads")) {

            // Only the app key is set here, so the app id stays unset.
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("key"));
        } else if (providerName.equals("TapSense")) {

            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("Ad Unit ID"));
        } else if (providerName.equals("Vungle")) {
            // Only the app id is set here, so the app key stays unset.
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("appId"));
        } else if (providerName.equals("Supersonic")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("appKey"));

        } else if (providerName.equals("Instreamatic")) {

            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("Site_id"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("player_id"));
        } else if (providerName.equals("Woobi")) {
            dto.setProviderInterstitialAppId(provider.getJSONObject("credentials")
                    .getString("appId"));
            dto.setProviderInterstitialAppKey(provider.getJSONObject("credentials")
                    .getString("secretKey"));
        } else {
            // Unknown names yield null, so the caller can skip them.
            dto = null;
        }

        return dto;
    }

}
