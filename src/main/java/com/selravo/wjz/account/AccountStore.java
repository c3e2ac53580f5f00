package com.selravo.wjz.account;

import android.content.Context;

/**
 * The account's store, on the application context.
 */
public class AccountStore {

    private final Context context;

    public AccountStore(Context context) {
        this.context = context;
    }
}
