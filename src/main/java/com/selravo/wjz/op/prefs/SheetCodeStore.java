package com.selravo.wjz.op.prefs;

import android.content.Context;

/**
 * The same store as {@link com.selravo.wjz.op.data.SheetCodeStore}.
 */
public class SheetCodeStore extends com.selravo.wjz.op.data.SheetCodeStore {

    public SheetCodeStore(Context context) {
        super(context);
    }
}
