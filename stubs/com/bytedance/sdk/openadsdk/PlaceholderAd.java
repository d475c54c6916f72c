// Stand-in for the ad SDK (an ad service no registry serves): what each of its ads has: a solid-colour
// placeholder view sized from the AdSlot, whose click is the ad's click, and a mediation manager
// that is ready until the ad has shown or is 30 minutes old, with a show eCPM once shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

abstract class PlaceholderAd {
    private static final long READY_MILLIS = 30 * 60 * 1000L;

    final AdSlot slot;
    final View view;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private MediationAdEcpmInfo showEcpm;
    private final MediationBaseManager manager = new MediationBaseManager() {
        @Override
        public MediationAdEcpmInfo getShowEcpm() {
            return showEcpm;
        }

        @Override
        public boolean isReady() {
            return showEcpm == null && SystemClock.elapsedRealtime() - loadedAt < READY_MILLIS;
        }
    };

    PlaceholderAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(slot.px(slot.width, context), slot.px(slot.height, context)));
        view.setOnClickListener(v -> clicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
    }

    /** Marks the ad shown; true only the first time. */
    boolean show() {
        if (showEcpm != null) return false;
        showEcpm = new MediationAdEcpmInfo("0", "stand-in");
        return true;
    }

    void attached() {
    }

    void clicked() {
    }
}
