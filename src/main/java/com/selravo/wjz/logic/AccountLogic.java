package com.selravo.wjz.logic;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.task.DataSyncTask;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.CacheRefresher;

/**
 * The signed-in account's data: fetched from the server after a sign-in, reloaded after a change.
 */
public class AccountLogic {

    private static final AccountLogic instance = new AccountLogic();

    public static AccountLogic getInstance() {
        return instance;
    }

    /**
     * Fetches the account's data from the server (once its token is there).
     */
    public void syncAccount() {
        ActivityNavigator.startTask(MyApplication.getInstance(), new DataSyncTask());
    }

    /**
     * Reloads the account's cached data.
     */
    public void reload() {
        CacheRefresher.getInstance().refresh();
    }
}
