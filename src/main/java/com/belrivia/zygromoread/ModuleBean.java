/*
 * Holds one ad placement's record: its tag, the call context it came from, the native view placed
 * in the host window, and the banner, feed or draw ad it carries. T keeps lists of these records
 * and looks them up by tag.
 */
package com.belrivia.zygromoread;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class ModuleBean {
    /**
     * Stored untyped but read back as a ViewGroup, so getView throws ClassCastException for any
     * other object.
     */
    Object view;
    private String tag;
    private UZModuleContext context;
    TTNativeExpressAd bannerAd;
    TTFeedAd feedAd;
    TTDrawFeedAd drawAd;

    public ViewGroup getView() {
        return (ViewGroup) view;
    }

    public void setView(Object view) {
        this.view = view;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public UZModuleContext getContext() {
        return context;
    }

    public void setContext(UZModuleContext context) {
        this.context = context;
    }

    public TTNativeExpressAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(TTNativeExpressAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    public void setFeedAd(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    public TTDrawFeedAd getDrawAd() {
        return drawAd;
    }

    public void setDrawAd(TTDrawFeedAd drawAd) {
        this.drawAd = drawAd;
    }
}
