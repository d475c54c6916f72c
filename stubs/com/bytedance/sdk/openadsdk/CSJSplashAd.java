// Stand-in for the ad SDK (an ad service no registry serves): a splash ad; shown in a container, it closes
// with type 2 when its countdown ends while it is still in the window.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

public class CSJSplashAd extends PlaceholderAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private static final long COUNTDOWN_MILLIS = 5000;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(view);
        show();
        listener.onSplashAdShow(this);
        TTAdSdk.post(() -> {
            if (view.isAttachedToWindow()) listener.onSplashAdClose(this, 2);
        }, COUNTDOWN_MILLIS);
    }

    @Override
    void clicked() {
        listener.onSplashAdClick(this);
    }
}
