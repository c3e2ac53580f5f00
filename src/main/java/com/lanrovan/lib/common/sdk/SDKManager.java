/*
 * Gathers the options, channel and platform id the SDKs read by forwarding: options and platform
 * come from the AppEnvironment singleton and the channel from CommonConfig, so each reflects what
 * AppEnvironment.init last set.
 */
package com.lanrovan.lib.common.sdk;

import com.lanrovan.lib.common.config.CommonConfig;
import com.lanrovan.lib.common.env.AppEnvironment;

/**
 * The options the maker's SDKs read, taken from {@link AppEnvironment}.
 */
public class SDKManager {

    private static final SDKManager instance = new SDKManager();

    public static SDKManager getInstance() {
        return instance;
    }

    public AppEnvironment.Config getOptions() {
        return AppEnvironment.getInstance().getConfig();
    }

    public String getMc() {
        return CommonConfig.getInstance().getMc();
    }

    public int getPlatform() {
        return AppEnvironment.getInstance().getPlatform();
    }
}
