package com.selravo.wjz.account;

import android.content.Context;

import com.selravo.wjz.utils.ChannelUtils;

/**
 * The configuration the app injects as {@link com.selravo.wjz.config.AccountService}; the
 * channel is read from the installed package.
 */
public class AccountService extends com.selravo.wjz.config.AccountService {

    private final Context context;
    private final AccountStore store;

    public AccountService(Context context, AccountStore store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(context);
    }
}
