package com.ixdanix.spilsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ConfigUtil.
 */
public class ConfigUtil {

    /**
     * Load config from assets.
     *
     * @param context the context/
     * @return the JSON string of the Config.
     */
    private static String loadConfigFromAssets(Context context) {
        LoggingUtil.v("Called ConfigUtil.loadConfigFromAssets(Context context)");
        String defaultConfig = null;
        try {
            InputStream config = context.getAssets().open("defaultGameConfig.json");
            int size = config.available();
            byte[] buffer = new byte[size];
            config.read(buffer);
            config.close();
            defaultConfig = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the asset is missing or unreadable; callers then return null and cache
        // nothing.
        return defaultConfig;
    }

    /**
     * Gets the config value by key, or null if it's not set.
     *
     * @param key     the key
     * @param context the context
     * @return the value
     */
    public static String getConfigValue(String key, Context context) {
        LoggingUtil.v("Called ConfigUtil.getConfigValue(String key, Context context)");
        String returnValue = null;
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // The whole config is one JSON string under "GameConfig" in the preferences file named
        // after the package. processConfigJSON writes the same key, so a received config replaces
        // the bundled default.
        String rawJsonConfig = pref.getString("GameConfig", null);
        // If the json is null, we load it from the assets (default one).
        if (rawJsonConfig == null) {
            rawJsonConfig = loadConfigFromAssets(context);
            if (rawJsonConfig != null) {
                // The asset copy is cached so later calls read preferences instead of the asset.
                // apply() writes to disk in the background, but the in-memory preferences hold the
                // value at once.
                pref.edit().putString("GameConfig", rawJsonConfig).apply();
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonConfig);
                    // getString throws JSONException when the key is absent, so a missing key
                    // returns null, just as unparseable JSON does.
                    returnValue = jsonObject.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(rawJsonConfig);
                returnValue = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnValue;
    }

    /**
     * Gets the all config parameters as a json String.
     *
     * @param context the context
     * @return the config all
     */
    public static String getConfigAll(Context context) {
        LoggingUtil.v("Called ConfigUtil.getConfigAll(Context context)");
        String returnValue = null;
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        String rawJsonConfig = pref.getString("GameConfig", null);
        // If the json is null, we load it from the assets (default one).
        if (rawJsonConfig == null) {
            rawJsonConfig = loadConfigFromAssets(context);
            if (rawJsonConfig != null) {
                pref.edit().putString("GameConfig", rawJsonConfig).apply();
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonConfig);
                    // Re-serializing means only text that parses as a JSON object is returned;
                    // anything else gives null.
                    returnValue = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(rawJsonConfig);
                returnValue = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnValue;
    }

    /**
     * Stores the received Config json in the SharedPreferences
     * Persistent Storage.
     *
     * @param configJson the config json
     * @param context    the context
     */
    public static void processConfigJSON(String configJson, Context context) {
        LoggingUtil.v("Called ConfigUtil.processConfigJSON(String configJSON, Context context)");
        SharedPreferences pref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // A null config is ignored, so the stored one stays. The string is not parsed here, so
        // malformed JSON only shows later as null from the getters.
        if (configJson != null) {
            pref.edit().putString("GameConfig", configJson).apply();
        }
    }

    /**
     * Generates a 'requestConfig' event, to request an updated Config from the backend.
     *
     * @param context the context
     */
    public static void requestConfig(Context context) {
        LoggingUtil.v("Called ConfigUtil.requestConfig(Context context)");
        Event event = new Event();
        event.setName("requestConfig");
        // No callback is passed; this method only sends the request event.
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
