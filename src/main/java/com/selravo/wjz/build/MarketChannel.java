package com.selravo.wjz.build;

/**
 * The app markets, by the channel name the app is packed with.
 */
public enum MarketChannel {
    MARKET_HUAWEI("huawei"),
    MARKET_GOOGLE("google");

    private final String value;

    MarketChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Same as {@link #getValue()}.
     */
    public String getChannelName() {
        return getValue();
    }

    /**
     * The market of a channel name; null for a channel that is no market.
     */
    public static MarketChannel of(String channel) {
        for (MarketChannel market : values()) {
            if (market.value.equals(channel)) {
                return market;
            }
        }
        return null;
    }
}
