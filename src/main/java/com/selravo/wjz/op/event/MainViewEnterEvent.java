package com.selravo.wjz.op.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen was entered (the type says how); sent sticky, so a receiver registered later
 * still gets the last one.
 */
public class MainViewEnterEvent {

    private final int enterType;
    private final boolean useCache;

    private MainViewEnterEvent(int enterType, boolean useCache) {
        this.enterType = enterType;
        this.useCache = useCache;
    }

    public int getEnterType() {
        return enterType;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void send() {
        EventBus.getDefault().postSticky(this);
    }

    public static class Builder {
        private int type;
        private boolean useCache = true;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public MainViewEnterEvent buildEvent() {
            return new MainViewEnterEvent(type, useCache);
        }
    }
}
