// Stand-in for the ad SDK (an ad service no registry serves): the manager that gives loaders, its version and
// the permission request, which asks for nothing here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public String getSDKVersion() {
        return "stand-in-1.0";
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
