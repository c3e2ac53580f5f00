package com.selravo.wjz.op.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each sheet's code, kept in the "user_shared_preferences" file.
 */
public class SheetCodeStore {

    private final SharedPreferences preferences;

    public SheetCodeStore(Context context) {
        preferences = context.getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The sheet's code; null when none is saved.
     */
    public String getCode(long sheetId) {
        return preferences.getString("sheet_code_" + sheetId, null);
    }

    public void saveCode(long sheetId, String code) {
        preferences.edit().putString("sheet_code_" + sheetId, code).apply();
    }
}
