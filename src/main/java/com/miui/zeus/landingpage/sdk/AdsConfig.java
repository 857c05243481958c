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
    public JSONObject i(String name) {
        JSONObject slot = ads.optJSONObject(name);
        return slot == null ? new JSONObject() : slot;
    }

    public a a() {
        return new a(i("automaticInterstitialAd"));
    }

    public a b() {
        return new a(i("automaticSplashAd"));
    }

    public a c() {
        return new a(i("bannerAd"));
    }

    public a d() {
        return new a(i("interstitialAd"));
    }

    public a e() {
        return new a(i("nativeInterstitialAd"));
    }

    public a f() {
        return new a(i("nativeBannerAd"));
    }

    public a g() {
        return new a(i("nativeFloatAd"));
    }

    public a h() {
        return new a(i("nativeSplashAd"));
    }

    public a j() {
        return new a(i("rewardedAd"));
    }

    public a k() {
        return new a(i("splashAd"));
    }

    /**
     * One ad slot: its ids and its settings.
     */
    public static class a {
        private final List<String> ids = new ArrayList<>();
        private final Settings settings;

        public a(JSONObject slot) {
            JSONArray array = slot.optJSONArray("ids");
            for (int index = 0; array != null && index < array.length(); index++) {
                ids.add(array.optString(index));
            }
            settings = new Settings(slot);
        }

        public List<String> a() {
            return ids;
        }

        public Settings b() {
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
        public long a() {
            return slot.optLong("wait");
        }

        /**
         * Seconds between two automatic rounds.
         */
        public double b() {
            return slot.optDouble("interval", 0);
        }

        /**
         * Least gap in seconds between two shows.
         */
        public double d() {
            return slot.optDouble("limit", 0);
        }

        /**
         * Delay in seconds before showing.
         */
        public double g() {
            return slot.optDouble("delay", 0);
        }

        public boolean k() {
            return slot.optBoolean("enabled");
        }
    }
}
