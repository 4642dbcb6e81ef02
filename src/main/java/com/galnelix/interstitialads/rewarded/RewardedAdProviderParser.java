package com.galnelix.interstitialads.rewarded;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.AdProviderParserBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse the provider data that takes part in rewarded ads.
 */
public final class RewardedAdProviderParser extends AdProviderParserBase {
  /** Key of the settings object holding the currency data */
  private static String TAG_SETTINGS = "settings";

  /**
   * Parse the provider data from json for the corresponding provider.
   *
   * @param level Name of the provider
   * @param provider Json object that consists data based on the server response
   * @return adProviderDTO Provider dto filled with provider data, or null for an unknown provider
   * @throws JSONException Return exception if some data values aren't completed
   */
  @Override
  protected final AdProviderDTO parse(String level, JSONObject provider)
      throws JSONException {

    AdProviderDTO adProviderDTO = new AdProviderDTO();

    // These four fields are required: a missing one throws JSONException to the caller, and the
    // values are kept as strings even when numeric.
    adProviderDTO.setProviderId(provider.getString("id"));
    adProviderDTO.setProviderName(provider.getString("name"));
    adProviderDTO.setProviderECPM(provider.getString("ecpm"));
    adProviderDTO.setProviderWeight(provider.getString("weight"));

    // opts is optional; when present, a missing max_shows or inactive_timeout becomes 0.
    JSONObject opts = provider.optJSONObject("opts");
    if (opts != null) {
      adProviderDTO.setMaxShows(opts.optInt("max_shows"));
      adProviderDTO.setInactiveTimeout(opts.optInt("inactive_timeout"));
    }

    // Provider names match exactly and case-sensitively. AppId takes the first credential and
    // AppKey the second; each provider names its credentials differently.
    if (level.equals("AdColony")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("appId"));
      adProviderDTO.setProviderRewardedAppKey(provider.getJSONObject("credentials")
          .getString("zoneId"));
    } else if (level.equals("Applovin")) {
      // Applovin do not use credentials
    } else if (level.equals("Chartboost")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("appId"));
      adProviderDTO.setProviderRewardedAppKey(provider.getJSONObject("credentials")
          .getString("appSignature"));
    } else if (level.equals("InMobi")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("ACCOUNT_ID"));
      adProviderDTO.setProviderRewardedAppKey(provider.getJSONObject("credentials")
          .getString("PLACEMENT_ID"));
    } else if (level.equals("UnityAds")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("GAME_ID"));
      adProviderDTO.setProviderRewardedAppKey(provider.getJSONObject("credentials")
          .getString("zone_id"));
    } else if (level.equals("StartApp")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("appId"));
      adProviderDTO.setProviderRewardedAppKey(provider.getJSONObject("credentials")
          .getString("developerId"));
    } else if (level.equals("Google Admob")) {
      // Single-credential providers leave AppKey unset.
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("placementId"));
    } else if (level.equals("MyTarget")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("SLOT_ID"));
    } else if (level.equals("Vungle")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("appId"));
    } else if (level.equals("Supersonic")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("appKey"));
    } else if (level.equals("Woobi")) {
      adProviderDTO.setProviderRewardedAppId(provider.getJSONObject("credentials")
          .getString("appId"));
      adProviderDTO.setProviderRewardedAppKey(provider.getJSONObject("credentials")
          .getString("secretKey"));
    } else {
      // An unrecognized name yields null, so callers must check the result before use.
      adProviderDTO = null;
    }

    return adProviderDTO;
  }

  /**
   * Parse data from currency settings of json.
   *
   * @param provider Json object that consists data based on the server response
   * @param appOpen Key of the object holding the currency settings
   * @return rewardedAdValues Rewarded data object to be filled with provider data
   */
  final RewardedAdValues parseCurrencySettings(JSONObject provider,
      String appOpen) {
    // Defaults of an empty name and amount "0" are returned when the appOpen object, its settings,
    // or either currency field is missing.
    RewardedAdValues rewardedAdValues = new RewardedAdValues("", "0");

    try {
      JSONObject settings = provider.getJSONObject(appOpen).getJSONObject(TAG_SETTINGS);
      // Both fields must be present: a missing amount discards the name as well.
      rewardedAdValues = new RewardedAdValues(
          settings.getString("currency_name"),
          settings.getString("currency_amount"));
    } catch (JSONException exp) {
      // Falls back to the default values
    }
    return rewardedAdValues;
  }
}
