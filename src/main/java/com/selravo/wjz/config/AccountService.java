package com.selravo.wjz.config;

import com.selravo.wjz.build.BuildFlavor;
import com.selravo.wjz.build.MarketChannel;

/**
 * The build's configuration: the channel the app is packed with, its market and its flavour.
 */
public abstract class AccountService {

    public abstract String getChannel();

    public MarketChannel getMarketChannel() {
        return MarketChannel.of(getChannel());
    }

    public BuildFlavor getBuildFlavor() {
        return BuildFlavor.FLAVOR_MAIN;
    }
}
