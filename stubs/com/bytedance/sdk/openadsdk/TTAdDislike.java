// Stand-in for the ad SDK (an ad service no registry serves): the dislike callback an ad takes; the stand-in
// shows no dislike dialog, so it is never called.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
