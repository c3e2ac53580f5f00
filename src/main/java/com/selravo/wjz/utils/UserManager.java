package com.selravo.wjz.utils;

import com.selravo.wjz.activity.MyApplication;

/**
 * The signed-in user, kept in the "user_info" preferences. The user id is read once and cached
 * until {@link #reset()}.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private Long uid;

    public static UserManager getInstance() {
        return instance;
    }

    private PreferenceStore store() {
        return new PreferenceStore(MyApplication.getAppContext(), "user_info");
    }

    /**
     * The user's id; 0 when nobody has signed in.
     */
    public long getUid() {
        if (uid == null) {
            uid = store().get("uid", 0L);
        }
        return uid;
    }

    /**
     * Same as {@link #getUid()}.
     */
    public long getUserId() {
        return getUid();
    }

    /**
     * Drops the cached values, so they are read again.
     */
    public void reset() {
        uid = null;
    }

    public boolean isLogin() {
        return store().get("login", false);
    }

    public void setLoginState(boolean login) {
        store().put("login", login);
    }

    /**
     * The server refused the session's token: the user is signed out.
     */
    public void onTokenInvalid() {
        setLoginState(false);
    }

    /**
     * 1 QQ, 2 WeChat; 0 an account.
     */
    public int getLastLoginType() {
        return store().get("login_type", 0);
    }

    public void setLoginType(int type) {
        store().put("login_type", type);
    }

    public void setThirdPartyInfo(String openId, String name) {
        PreferenceStore store = store();
        store.put("open_id", openId);
        store.put("third_party_name", name);
    }

    public void setWeixinInfo(String openId, String unionId, String name) {
        setThirdPartyInfo(openId, name);
        store().put("union_id", unionId);
    }

    public boolean isGestureLockSet() {
        return StringUtils.isNotEmpty(store().get("gesture_lock", ""));
    }

    /**
     * Whether the first entry of the main screen posts no enter event.
     */
    public boolean isEnterEventDisabled() {
        return store().get("enter_event_disabled", false);
    }
}
