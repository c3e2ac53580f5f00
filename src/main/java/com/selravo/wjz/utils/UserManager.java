package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.UserSheetMigrateTask;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.observer.AppConfig;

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

    /**
     * The signed-in user; null when nobody is signed in.
     */
    public UserInfo getUserInfo() {
        return getUid() > 0 ? new UserInfo(getUid()) : null;
    }

    /**
     * The passport kept at sign-in (phone, e-mail); null when none is kept.
     */
    public UserPassport getPassport() {
        return new Gson().fromJson(store().get("passport", ""), UserPassport.class);
    }

    /**
     * Signed in: the login state is set, or a user's session token is kept.
     */
    public boolean isLogin() {
        return store().get("login", false) || StringUtils.isNotEmpty(AppConfig.getInstance().getToken());
    }

    /**
     * Keeps the user the server signed in: its uid, its passport and the session token.
     * {@code fromLogin}: signed in on the sign-in screen (false: a sign-up). A visitor's sheets
     * (uid 0) become the user's: the visitor's current sheet is let go, and TaskService runs
     * UserSheetMigrateTask, which makes the first of them current and ends the syncing phase begun
     * here.
     */
    public void saveUser(HpUser user, boolean fromLogin) {
        boolean visitorSheets = UserSheetDao.getInstance().countByUid(0) > 0;
        if (visitorSheets) {
            PresenterController.getInstance().clearSheet();
        }
        PreferenceStore store = store();
        store.put("uid", user.getUser().getUid());
        store.put("passport", new Gson().toJson(user.getUser()));
        reset();
        AppConfig.getInstance().setToken(user.getToken());
        if (visitorSheets) {
            PresenterController.getInstance().setSyncing(true);
            Context context = MyApplication.getAppContext();
            context.startService(new Intent(context, TaskService.class).putExtra("task_type", new UserSheetMigrateTask()));
        }
    }

    public void setLoginState(boolean login) {
        store().put("login", login);
    }

    /**
     * The server refused the session's token: the user is signed out.
     */
    public void onTokenInvalid() {
        setLoginState(false);
        AppConfig.getInstance().setToken("");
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
