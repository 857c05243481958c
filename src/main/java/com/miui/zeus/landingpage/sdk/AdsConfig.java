/*
 * Turns the game info's ads object into ad slots. Each getter reads one fixed key, and a missing
 * key yields an empty JSONObject, so its Slot has no ids and its settings read as zero and
 * disabled. Slot copies the ids out once at construction. Settings keeps the raw object and reads
 * each value on every call.
 */
package com.miui.zeus.landingpage.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads part of the game info, one slot a name. A slot that the game info lacks is disabled and has no ids.
 */
public class AdsConfig {
    private final JSONObject ads;

    public AdsConfig(JSONObject ads) {
        this.ads = ads;
    }

    /**
     * The raw entry of the slot with this name.
     */
    public JSONObject getEntry(String name) {
        // optJSONObject also gives null for a non-object value, e.g. "bannerAd": true, so that
        // case too falls back to the empty object.
        JSONObject slot = ads.optJSONObject(name);
        return slot == null ? new JSONObject() : slot;
    }

    public Slot getAutomaticInterstitialAd() {
        return new Slot(getEntry("automaticInterstitialAd"));
    }

    public Slot getAutomaticSplashAd() {
        return new Slot(getEntry("automaticSplashAd"));
    }

    public Slot getBannerAd() {
        return new Slot(getEntry("bannerAd"));
    }

    public Slot getInterstitialAd() {
        return new Slot(getEntry("interstitialAd"));
    }

    public Slot getNativeInterstitialAd() {
        return new Slot(getEntry("nativeInterstitialAd"));
    }

    public Slot getNativeBannerAd() {
        return new Slot(getEntry("nativeBannerAd"));
    }

    public Slot getNativeFloatAd() {
        return new Slot(getEntry("nativeFloatAd"));
    }

    public Slot getNativeSplashAd() {
        return new Slot(getEntry("nativeSplashAd"));
    }

    public Slot getRewardedAd() {
        return new Slot(getEntry("rewardedAd"));
    }

    public Slot getSplashAd() {
        return new Slot(getEntry("splashAd"));
    }

    /**
     * One ad slot: its ids and its settings.
     */
    public static class Slot {
        private final List<String> ids = new ArrayList<>();
        private final Settings settings;

        public Slot(JSONObject slot) {
            JSONArray array = slot.optJSONArray("ids");
            // The null check in the loop condition turns a missing or non-array ids field into an
            // empty list; optString renders each element as text, so 123 becomes "123".
            for (int index = 0; array != null && index < array.length(); index++) {
                ids.add(array.optString(index));
            }
            settings = new Settings(slot);
        }

        /**
         * Returns the slot's own list, so a caller's changes to it show in the slot.
         */
        public List<String> getIds() {
            return ids;
        }

        public Settings getSettings() {
            return settings;
        }
    }

    public static class Settings {
        private final JSONObject slot;

        Settings(JSONObject slot) {
            this.slot = slot;
        }

        /**
         * Wait in milliseconds after init before the slot shows.
         */
        public long getWait() {
            // optLong gives 0 when wait is absent or not numeric, so such a slot does not wait at
            // all.
            return slot.optLong("wait");
        }

        /**
         * Seconds between two automatic rounds.
         */
        public double getInterval() {
            return slot.optDouble("interval", 0);
        }

        /**
         * Least gap in seconds between two shows.
         */
        public double getLimit() {
            return slot.optDouble("limit", 0);
        }

        /**
         * Delay in seconds before showing.
         */
        public double getDelay() {
            return slot.optDouble("delay", 0);
        }

        public boolean isEnabled() {
            // Only true, or the string "true", enables a slot; a missing key means disabled.
            return slot.optBoolean("enabled");
        }
    }
}
