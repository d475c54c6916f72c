// Stand-in for the ad SDK (an ad service no registry serves): a feed ad; render() posts render success with
// the slot's size, and it reports show when its view is first attached to a window.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends PlaceholderAd {
    private MediationExpressRenderListener listener;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void render() {
        TTAdSdk.post(() -> listener.onRenderSuccess(view, slot.width, slot.height, true), 0);
    }

    @Override
    void attached() {
        if (show()) listener.onAdShow();
    }

    @Override
    void clicked() {
        listener.onAdClick();
    }
}
