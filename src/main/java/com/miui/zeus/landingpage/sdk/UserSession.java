/*
 * Parses the game info JSON once into its ads, game and account parts. The three top-level objects
 * are required: a missing one or bad JSON throws at construction. Game and Account keep their raw
 * objects and read each field on demand, where absent fields read as empty text or false.
 */
package com.miui.zeus.landingpage.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The decrypted game info: its ads, game and account parts.
 */
public class UserSession {
    private final AdsConfig ads;
    private final Game game;
    private final Account account;

    public UserSession(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // getJSONObject, unlike the opt calls used inside, throws when the key is absent or is
            // not an object.
            ads = new AdsConfig(root.getJSONObject("ads"));
            game = new Game(root.getJSONObject("game"));
            account = new Account(root.getJSONObject("account"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public AdsConfig getAds() {
        return ads;
    }

    public Game getGame() {
        return game;
    }

    public Account getAccount() {
        return account;
    }

    public static class Game {
        private final JSONObject game;

        Game(JSONObject game) {
            this.game = game;
        }

        /**
         * The mode: examine or online.
         */
        public String getMode() {
            return game.optString("mode");
        }

        /**
         * The address of the privacy agreement.
         */
        public String getPrivacyUrl() {
            return game.optString("privacyUrl");
        }

        /**
         * The packages, comma separated, whose presence calls for the channel login.
         */
        public String getPackages() {
            // Returned as one string; splitting is left to the caller, so "a.b,c.d" comes back
            // whole.
            return game.optString("packages");
        }
    }

    public static class Account {
        private final JSONObject account;

        Account(JSONObject account) {
            this.account = account;
        }

        /**
         * Always use the channel login.
         */
        public boolean isChannelLogin() {
            // optBoolean gives false when login is absent.
            return account.optBoolean("login");
        }

        /**
         * Use the channel login when one of the game's packages is installed.
         */
        public boolean isCheckPackages() {
            return account.optBoolean("checkPackages");
        }
    }
}
