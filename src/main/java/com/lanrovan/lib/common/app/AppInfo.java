package com.lanrovan.lib.common.app;

import android.app.Application;

import com.lanrovan.lib.common.env.AppEnvironment;
import com.selravo.wjz.utils.ChannelUtils;

/**
 * The host app's facts; its channel is the one ChannelUtils reads.
 */
public class AppInfo {

    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public String getChannel() {
        Application app = AppEnvironment.getInstance().getApplication();
        return app == null ? null : ChannelUtils.getChannel(app);
    }
}
