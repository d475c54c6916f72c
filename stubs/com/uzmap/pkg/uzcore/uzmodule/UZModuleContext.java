// Stand-in for the hybrid-app engine's call context (a host program no registry serves): one JS
// call's params and activity; its results go to the callback given by whoever made it.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class UZModuleContext {
    /** Receives what the call hands back to JS. */
    public interface Callback {
        void success(JSONObject ret, boolean keep);

        void interrupt();
    }

    private final JSONObject params;
    private final Activity activity;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Activity activity, Callback callback) {
        this.params = params;
        this.activity = activity;
        this.callback = callback;
    }

    public Context getContext() {
        return activity;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public void success(JSONObject ret, boolean keep) {
        callback.success(ret, keep);
    }

    public void interrupt() {
        callback.interrupt();
    }
}
