package com.selravo.wjz.utils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app keeps about the current sheet while it runs (its id, template, alert list and the
 * catalog maps read from the database), and longs saved per key and id in the "sheet_id_store"
 * preferences.
 */
public class SheetIdStore {
    private static long sheetId;
    private static SheetTempleteDb template;
    private static List<?> alertList;
    static final Map<Long, LinkedHashMap<Long, UserSheetCatalogDb>> catalogMaps = new HashMap<>();

    /**
     * Forgets the current sheet and every cached catalog map.
     */
    public static synchronized void reset() {
        sheetId = 0;
        template = null;
        alertList = null;
        catalogMaps.clear();
    }

    public static synchronized void setSheetId(long id) {
        sheetId = id;
    }

    public static synchronized void saveTemplate(SheetTempleteDb templete) {
        template = templete;
    }

    public static synchronized void saveAlertList(List<?> alerts) {
        alertList = alerts;
    }

    /**
     * 0 when nothing was saved for the key and id.
     */
    public static long getLong(String key, long id) {
        return new PreferenceStore(MyApplication.getInstance(), "sheet_id_store").get(key + "_" + id, 0L);
    }

    public static void putLong(String key, long id, long value) {
        new PreferenceStore(MyApplication.getInstance(), "sheet_id_store").put(key + "_" + id, value);
    }

    /**
     * The sheet's catalogs that are not deleted, by catalog id in sort order; read once and kept
     * (callers add to it) until CacheRefresher drops it.
     */
    public static synchronized LinkedHashMap<Long, UserSheetCatalogDb> getCatalogMap(long sheetId) {
        LinkedHashMap<Long, UserSheetCatalogDb> map = catalogMaps.get(sheetId);
        if (map == null) {
            map = new LinkedHashMap<>();
            for (UserSheetCatalogDb db : CategoryService.getInstance().getSheetCatalogs(sheetId)) {
                map.put(db.getCatalog_id(), db);
            }
            catalogMaps.put(sheetId, map);
        }
        return map;
    }
}
