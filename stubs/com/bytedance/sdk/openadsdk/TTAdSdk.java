// Stand-in for the ad SDK (an ad service no registry serves): init and start; a start without an app id
// fails, and ads load only once the SDK has started. Results are posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    static boolean started;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    public static void start(final Callback callback) {
        started = config != null && config.appId != null && !config.appId.isEmpty();
        post(() -> {
            if (started) {
                callback.success();
            } else {
                callback.fail(40000, "appId is empty");
            }
        }, 0);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
