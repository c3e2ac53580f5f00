package com.selravo.wjz.mvp.presenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's presenter; here only its request to share the app with friends.
 */
public class MainViewPresenter {

    /**
     * Asks for the app to be shared with friends: posted on EventBus for whoever shares.
     */
    public static class Share2FriendsEvent {

        public void post() {
            EventBus.getDefault().post(this);
        }

        public static class Builder {

            public Share2FriendsEvent build() {
                return new Share2FriendsEvent();
            }
        }
    }
}
