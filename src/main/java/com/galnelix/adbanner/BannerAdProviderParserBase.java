/*
 * Turns one provider entry from a JSON config into an AdProviderDTO for banner ads, or into null
 * when that provider cannot be used. The common fields are read first. The provider name passed in
 * then picks which keys under "credentials" are read and where they are stored. A handled provider
 * with an empty or absent credential is logged as not configured and yields null. An unhandled
 * name yields null silently. A missing id, name, ecpm, weight or "credentials" object throws
 * JSONException to the caller.
 */
package com.galnelix.adbanner;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.AdProviderParserBase;
import com.galnelix.logger.AdsATALog;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdProviderParserBase extends AdProviderParserBase  {

	@Override
	protected AdProviderDTO parse(String providerName, JSONObject provider) throws JSONException {
		AdProviderDTO dto = new AdProviderDTO();
		dto.setProviderId(provider.getString("id"));
		dto.setProviderName(provider.getString("name"));
		dto.setProviderECPM(provider.getString("ecpm"));
		dto.setProviderWeight(provider.getString("weight"));
		// "opts" is optional. optInt gives 0 for an absent key, so a present but empty "opts"
		// leaves maxShows and inactiveTimeout at 0.
		JSONObject jsonOpts = provider.optJSONObject("opts");
		if (jsonOpts != null) {
			dto.setMaxShows(jsonOpts.optInt("max_shows"));
			dto.setInactiveTimeout(jsonOpts.optInt("inactive_timeout"));
		}

		// Names must match exactly and case-sensitively. For example, "google admob" falls through
		// to the final else and returns null.
		if (providerName.equals("Google Admob")) {
			// optString gives an empty string for an absent key, so the length check rejects both
			// a missing and an empty placementId.
			String id = provider.getJSONObject("credentials")
					.optString("placementId");
			if (id == null || id.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(id);
			}

		} else if (providerName.equals("Instreamatic")) {

			// Both ids are required. The site id is stored as the banner app id and the player id
			// as the banner app key.
			String siteId = provider.getJSONObject("credentials")
					.optString("Site_id");
			String playerId = provider.getJSONObject("credentials")
					.optString("player_id");
			if (siteId == null || siteId.length() == 0 || playerId == null || playerId.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(siteId);
				dto.setProviderBannerAppKey(playerId);
			}
		} else if (providerName.equals("InMobi")) {
			String appId = provider.getJSONObject("credentials")
					.optString("ACCOUNT_ID");
			String placementId = provider.getJSONObject("credentials")
					.optString("PLACEMENT_ID");
			if (appId == null || appId.length() == 0 || placementId == null || placementId.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(appId);
				dto.setProviderBannerAppKey(placementId);
			}
		} else if (providerName.equals("MyTarget")) {
			// Only the slot id is needed, so the app key stays unset.
			String id = provider.getJSONObject("credentials")
					.optString("SLOT_ID");

			if (id == null || id.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(id);
			}
		} else if (providerName.equals("StartApp")) {
			String id = provider.getJSONObject("credentials")
					.optString("appId");
			String key = provider.getJSONObject("credentials")
					.optString("developerId");

			// If either the app id or the developer id is empty, the whole provider is rejected.
			if (id == null || key == null || id.length() == 0 || key.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(id);
				dto.setProviderBannerAppKey(key);
			}
		} else if (providerName.equals("Smaato")) {
			String key1 = provider.getJSONObject("credentials")
					.optString("publisherId");
			String key2 = provider.getJSONObject("credentials")
					.optString("spaceId");

			if (key1 == null || key2 == null || key1.length() == 0 || key2.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(key1);
				dto.setProviderBannerAppKey(key2);
			}
		} else if (providerName.equals("Yandex")) {
			String key1 = provider.getJSONObject("credentials")
					.optString("BLOCK_ID");
			String key2 = provider.getJSONObject("credentials")
					.optString("API_KEY");

			if (key1 == null || key2 == null || key1.length() == 0 || key2.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(key1);
				dto.setProviderBannerAppKey(key2);
			}
		} else if (providerName.equals("Amazon Mobile Ads")) {
			// Here the single credential goes into the app key rather than the app id, so the app
			// id stays unset.
			String id = provider.getJSONObject("credentials")
					.optString("key");

			if (id == null || id.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppKey(id);
			}
		} else if (providerName.equals("TapSense")) {
			String id = provider.getJSONObject("credentials")
					.optString("Ad Unit ID");

			if (id == null || id.length() == 0) {
				AdsATALog.i(String.format("Provider %s is not configured", providerName));
				return null;
			} else {
				dto.setProviderBannerAppId(id);
			}

		} else {
			// Unknown names give null without a log line, unlike handled providers that lack
			// credentials.
			dto = null;
		}

		return dto;
	}

}
