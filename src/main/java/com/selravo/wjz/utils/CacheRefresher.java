package com.selravo.wjz.utils;

import com.selravo.wjz.cache.SheetLogic;

/**
 * Drops what is read from the database and kept in memory (the session's entities, SheetIdStore's
 * catalog maps), so the next read sees the stored rows.
 */
public class CacheRefresher {
    private static final CacheRefresher instance = new CacheRefresher();

    public static CacheRefresher getInstance() {
        return instance;
    }

    /**
     * The sheet's catalog map is read again on its next use.
     */
    public void markDirty(long sheetId) {
        synchronized (SheetIdStore.class) {
            SheetIdStore.catalogMaps.remove(sheetId);
        }
    }

    public void refreshSheet(long sheetId) {
        markDirty(sheetId);
        SheetLogic.getInstance().getDaoSession().clear();
    }

    public void refresh() {
        synchronized (SheetIdStore.class) {
            SheetIdStore.catalogMaps.clear();
        }
        SheetLogic.getInstance().getDaoSession().clear();
    }
}
