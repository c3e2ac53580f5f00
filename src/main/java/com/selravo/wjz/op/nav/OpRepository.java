package com.selravo.wjz.op.nav;

import android.content.Context;

import com.selravo.wjz.op.prefs.SheetCodeStore;

/**
 * Source of operations content; it shares the sheet-code store with SheetCodeProvider.
 */
public class OpRepository {

    private final Context context;
    private final SheetCodeStore sheetCodeStore;

    public OpRepository(Context context, SheetCodeStore sheetCodeStore) {
        this.context = context;
        this.sheetCodeStore = sheetCodeStore;
    }
}
