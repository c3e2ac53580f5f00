package com.lanrovan.lib.common.app;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.ChannelUtils;

/**
 * The app's identity as the maker's libraries read it.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    public String getChannel() {
        return ChannelUtils.getChannel(MyApplication.getInstance());
    }
}
