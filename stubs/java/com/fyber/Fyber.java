// Stand-in for the Fyber SDK's class of this name (the SDK is not served here): start() starts it,
// and requests made before that fail.
package com.fyber;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class Fyber {
    private static boolean started;
    private final String appId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public static boolean isStarted() {
        return started;
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Fyber withParameters(Map<String, String> parameters) {
        return this;
    }

    public Settings start() {
        Log.d("Fyber", "started with app id " + appId);
        started = true;
        return new Settings();
    }

    public static class Settings {
        public Settings notifyUserOnCompletion(boolean notify) {
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            return this;
        }
    }
}
