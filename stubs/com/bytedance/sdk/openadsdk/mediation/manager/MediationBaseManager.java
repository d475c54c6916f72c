// Stand-in for the ad SDK (an ad service no registry serves): an ad's mediation manager.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    boolean isReady();
}
