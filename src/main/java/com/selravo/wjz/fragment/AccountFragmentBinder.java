/*
 * Sets AccountFragment's package-private MainViewAttach field directly, as an injector would.
 */
package com.selravo.wjz.fragment;

import com.selravo.wjz.op.nav.MainViewAttach;

public final class AccountFragmentBinder {

	public static void injectMainViewAttach(AccountFragment instance, MainViewAttach mainViewAttach) {
		instance.mainViewAttach = mainViewAttach;
	}

}
