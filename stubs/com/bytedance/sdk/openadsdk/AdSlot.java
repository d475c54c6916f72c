// Stand-in for the ad SDK (an ad service no registry serves): what one load asks for; the code id and the
// accepted size are read, the rest is taken and dropped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    final String codeId;
    /** The accepted size, in dp when inDp (express ads), else in px; 0 when not given. */
    final float width;
    final float height;
    private final boolean inDp;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        inDp = builder.inDp;
    }

    /** One side in px; a side not given fills the parent. */
    int px(float side, Context context) {
        if (side <= 0) return ViewGroup.LayoutParams.MATCH_PARENT;
        return Math.round(inDp ? side * context.getResources().getDisplayMetrics().density : side);
    }

    public static class Builder {
        private String codeId;
        private float width;
        private float height;
        private boolean inDp;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            inDp = true;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            inDp = false;
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
