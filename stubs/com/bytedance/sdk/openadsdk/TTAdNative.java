// Stand-in for the ad SDK (an ad service no registry serves): the loader. A load fails with a code and
// message before the SDK has started or with an empty code id, else it gives one ad; either way
// the result is posted to the main looper, never given inside the load call.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String msg);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Why the slot can't be served now, or null when it can. */
    private static CSJAdError refusal(AdSlot slot) {
        if (!TTAdSdk.started) return new CSJAdError(40001, "sdk not started");
        if (slot.codeId == null || slot.codeId.isEmpty()) return new CSJAdError(40002, "codeId is empty");
        return null;
    }

    /**
     * The timeout argument is ignored in this stub. In the real SDK it limits how long the splash
     * load may take before it fails.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        CSJAdError error = refusal(slot);
        TTAdSdk.post(() -> {
            if (error != null) {
                listener.onSplashLoadFail(error);
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }, 0);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        CSJAdError error = refusal(slot);
        TTAdSdk.post(() -> {
            if (error != null) listener.onError(error.getCode(), error.getMsg());
            else listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        }, 0);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        CSJAdError error = refusal(slot);
        TTAdSdk.post(() -> {
            if (error != null) listener.onError(error.getCode(), error.getMsg());
            else listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
        }, 0);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        CSJAdError error = refusal(slot);
        TTAdSdk.post(() -> {
            if (error != null) listener.onError(error.getCode(), error.getMsg());
            else listener.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(context, slot)));
        }, 0);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        CSJAdError error = refusal(slot);
        TTAdSdk.post(() -> {
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        }, 0);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        CSJAdError error = refusal(slot);
        TTAdSdk.post(() -> {
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(context, slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, 0);
    }
}
