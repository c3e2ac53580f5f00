/*
 * Assigns the injected AccountService to a SplashActivity directly, which works because the field
 * is package-private.
 */
package com.selravo.wjz.activity.launch;

import com.selravo.wjz.config.AccountService;

public final class SplashActivityInjector {

    public static void injectBuildConfigHolder(SplashActivity instance, AccountService accountService) {
        instance.mBuildConfigHolder = accountService;
    }

}
