/*
 * Keeps up to three recently used login names, most recent first, as a JSON array under
 * history_accounts in the app_setting preference store. Every read and write uses a new Gson and a
 * new PreferenceStore.
 */
package com.selravo.wjz.utils;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号工具类
 */
public class HistoryAccounts {
    private static HistoryAccounts mInstance;

    /**
     * 获取登陆过的历史账号名
     */
    public final static List<String> getHistoryAccounts() {
        // An empty or missing entry returns null rather than an empty list, so callers must check
        // for null.
        String strHistoryAccounts = getPrefs().getString("history_accounts", "");
        if(StringUtils.isNotEmpty(strHistoryAccounts)) {
            return new Gson().fromJson(strHistoryAccounts, List.class);
        }
        return null;
    }

    /**
     * 保存历史账号
     */
    public final static void saveHistoryAccounts(List<String> accounts) {
        // Stores the list exactly as given, with no length cap and no duplicate removal.
        getPrefs().putString("history_accounts", new Gson().toJson(accounts));
    }

    /**
     * 保存账号到历史账号记录中
     */
    public final static void addHistoryAccount(String account) {
        // Moves a name already in the list to the front. Otherwise it inserts the name at the
        // front and drops the oldest when three are already stored. Example: [a, b, c] plus d
        // gives [d, a, b], and [a, b, c] plus b gives [b, a, c].
        List<String> accounts = getHistoryAccounts();

        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        boolean isFind = false;
        for (int i = 0; i < accounts.size(); i++) {
            String name = accounts.get(i);

            if (name.equals(account)) {
                accounts.remove(i);
                accounts.add(0, account);
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            if (accounts.size() >= 3) {
                accounts.remove(accounts.size() - 1);
            }

            accounts.add(0, account);
        }
        String config = new Gson().toJson(accounts);

        getPrefs().putString("history_accounts", config);
    }

    public static final HistoryAccounts getInstance() {
        if (mInstance == null) {
            synchronized (HistoryAccounts.class) {
                if (mInstance == null) {
                    mInstance = new HistoryAccounts();
                }
            }
        }
        return mInstance;
    }

    private static PreferenceStore getPrefs() {
        return new PreferenceStore(MyApplication.getInstance(), "app_setting");
    }

    private HistoryAccounts() {
    }
}
