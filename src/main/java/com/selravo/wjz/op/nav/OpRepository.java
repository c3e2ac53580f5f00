package com.selravo.wjz.op.nav;

import android.content.Context;

import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.op.prefs.SheetCodeStore;

/**
 * Source of operations content; it shares the sheet-code store with SheetCodeProvider, and is the
 * handler of the main screen's enter events. The operations (ad) service is not part of this
 * build, so an entry is only logged.
 */
public class OpRepository {

    private final Context context;
    private final SheetCodeStore sheetCodeStore;

    public OpRepository(Context context, SheetCodeStore sheetCodeStore) {
        this.context = context;
        this.sheetCodeStore = sheetCodeStore;
    }

    /**
     * The main screen was entered in the way of MainViewEnterEvent's type; content may come from
     * the cache when {@code useCache}.
     */
    public void onEnter(int type, boolean useCache) {
        AppLog.log("OpRepository", "main view entered: type " + type + ", cache " + useCache);
    }
}
