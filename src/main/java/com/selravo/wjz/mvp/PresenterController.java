/*
 * Process-wide singleton holding the current user's selected sheet, its template and app state
 * flags, and fanning events out to registered presenters. The selected sheet id is stored in
 * preferences under a per-user key. Getters call ensureSheet to reload it lazily, while
 * notifySheetChanged switches it, saves it, reapplies theme colours and refreshes caches.
 * Registered presenters get only the callbacks of the listener interfaces they implement, found by
 * instanceof checks, except onThemeChanged, which every presenter gets. importInitData seeds the
 * template table from an asset script on a background thread, then notifies refresh listeners.
 */
package com.selravo.wjz.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.CurrencyManager;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.utils.CacheRefresher;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.SheetIdStore;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.lanrovan.wjz.common.log.Logger;

import org.greenrobot.greendao.database.Database;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class PresenterController {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile PresenterController instance;

    public static PresenterController getInstance(){
        if(instance==null){
            synchronized (PresenterController.class){
                if(instance==null){
                    instance = new PresenterController();
                }
            }
        }
        return instance;
    }
    /**
     * Cached template of currentSheet; reloaded when its id no longer matches the sheet's template
     * id.
     */
    private SheetTempleteDb currentTemplete;

    private UserSheetDb currentSheet;
    private boolean active;
    private boolean switching;
    private boolean initializing;

    private boolean sheetDirty;
    private boolean syncing;
    /**
     * Returned by getHomeShowState until setHomeShowState first runs.
     */
    private int homeShowState = -10011;
    private int statusBarState;

    private boolean handWorkLogin = false;

    /**
     * Lazily created cache from currency code to symbol, filled by getCurrencySymbol.
     */
    private Map<String,String> currencySymbols;

    public UserSheetDb getSheet(){
        // A missing sheet or one with id 0 triggers restoreSheet, which also reloads the template,
        // refreshes caches and updates SheetIdStore. If no sheet id is stored, the old value is
        // returned unchanged, possibly null.
        if(currentSheet ==null || currentSheet.getId() == 0){
            restoreSheet();
        }
        return currentSheet;
    }

    public UserSheetDb getCurrentSheet(){
        // Bypasses currentSheet and reads the stored id each time, so it sees the last saveSheetId
        // even before currentSheet changes.
        return loadSheetFromPrefs();
    }

    public SheetTempleteDb getSheetTemplete(){
        ensureSheet();
        if(currentSheet!=null && currentSheet.getSheet_templete_id() !=null){
            if(currentTemplete == null||currentTemplete.getId() != currentSheet.getSheet_templete_id()){
                synchronized (SheetTempleteDb.class){
                    // Checked again inside the lock, so two threads that both see a stale template
                    // load it only once. If the sheet or its template id is null, the cached
                    // template is returned as it is.
                    if(currentTemplete == null|| currentTemplete.getId() != currentSheet.getSheet_templete_id()){
                        currentTemplete = SheetLogic.getInstance().getTemplete(currentSheet.getSheet_templete_id());
                    }
                }
            }
        }
        return currentTemplete;
    }

    public long getSheetTempleteId(){
        ensureSheet();
        // 0 when there is no sheet or the sheet has no template.
        return currentSheet!=null && currentSheet.getSheet_templete_id()!=null?currentSheet.getSheet_templete_id():0L;
    }

    // ---------- 生命周期回调 ----------

    public void notifyStart() {
        // active is set before notifying, so a presenter that registers afterwards is started by
        // register.
        active = true;
        for (BasePresenter l : listeners) {
            if (l instanceof SessionListener) {
                ((SessionListener) l).onStart();
            }
        }
    }

    public void notifyStop() {
        active = false;
        for (BasePresenter l : listeners) {
            if (l instanceof SessionListener) {
                ((SessionListener) l).onStop();
            }
        }
    }


    public void clearSheet() {
        currentSheet = null;
        currentTemplete = null;
        // Removing the key makes loadSheetFromPrefs return null until another id is saved, so
        // later ensureSheet calls leave currentSheet null.
        new PreferenceStore(MyApplication.getInstance(), "app_setting").remove(prefKey());
    }

    /**
     * Keeps registration order; register refuses duplicates.
     */
    private List<BasePresenter> listeners = new ArrayList<>();
    private boolean pendingRefresh = false;

    public long getThemeId(){
        ensureSheet();
        return currentSheet != null && currentSheet.getTheme_id() != null?currentSheet.getTheme_id():0L;
    }

    public int getHomeShow() {
        ensureSheet();
        SheetTempleteDb templete = getSheetTemplete();
        // 0 when no template can be resolved.
        return templete == null?0:templete.getHome_show();
    }


    public UserSheetDb loadSheetFromPrefs() {
        // The key includes the current uid, so each user has a separate stored sheet. The default
        // 0, or any non-positive id, means no sheet and yields null.
        long sheetId = new PreferenceStore(MyApplication.getInstance(), "app_setting").get(prefKey(), Long.valueOf(0L)).longValue();
        if (sheetId > 0L) {
            return UserSheetDao.getInstance().getSheet(sheetId);
        }
        return null;
    }

    public void restoreSheet() {
        UserSheetDb sheet = loadSheetFromPrefs();
        if (sheet != null) {
            currentSheet = sheet;
            // The template is loaded first, then caches are refreshed, then SheetIdStore is
            // updated. When nothing is stored, none of this runs and currentSheet is unchanged.
            getSheetTemplete();

            CacheRefresher.getInstance().refresh();
            SheetIdStore.setSheetId(sheet.getId());
        }
    }

    private void ensureSheet() {
        // Lighter than restoreSheet: it only reloads the entity and leaves the template, caches
        // and SheetIdStore alone.
        if (currentSheet == null || currentSheet.getId() == 0) {
            currentSheet = loadSheetFromPrefs();
        }
    }

    public void saveSheetId(long sheetId) {
        new PreferenceStore(MyApplication.getInstance(), "app_setting").put(prefKey(), Long.valueOf(sheetId));
    }

    public String getCurrencySymbol(String currency) {
        if (currencySymbols == null) {
            currencySymbols = new HashMap<>();
        }

        // Lookup order is the in-memory map, then CurrencyManager, then java.util.Currency, and
        // the result is cached. Example: for USD with both caches empty, an empty CurrencyManager
        // answer falls back to Currency.getInstance("USD").getSymbol(). An empty code returns an
        // empty string, an empty cached symbol is looked up again, and an unknown ISO code makes
        // Currency.getInstance throw IllegalArgumentException.
        String symbol = "";
        if (StringUtils.isEmpty(currency)) {
            symbol = "";
        } else if (StringUtils.isNotEmpty(currencySymbols.get(currency))) {
            symbol = currencySymbols.get(currency);
        } else {
            symbol = CurrencyManager.getInstance().getSymbol(currency);
            if (StringUtils.isEmpty(symbol)) {
                Currency currencyInfo = Currency.getInstance(currency);
                symbol = currencyInfo.getSymbol();
            }
            currencySymbols.put(currency, symbol);
        }
        return symbol;
    }

    private String prefKey() {
        // Example: uid 42 gives the key current_user_sheet_42.
        return "current_user_sheet_" + UserManager.getInstance().getUid();
    }

    public long getSheetId() {
        ensureSheet();
        return currentSheet == null?0L:currentSheet.getId();
    }

    public String getCurrency() {
        ensureSheet();
        // Falls back to CNY when there is no sheet or its currency is empty.
        return currentSheet == null?"CNY":(StringUtils.isEmpty(currentSheet.getCurrency())?"CNY":currentSheet.getCurrency());
    }

    public String getBgColor() {
        ensureSheet();
        // Falls back to #5bbce2 when there is no sheet or its colour is empty.
        return currentSheet == null?"#5bbce2":(StringUtils.isEmpty(currentSheet.getBg_color())?"#5bbce2":currentSheet.getBg_color());
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSwitching() {
        return switching;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public int getHomeShowState() {
        return homeShowState;
    }

    public void setSheetDirty(boolean dirty) {
        this.sheetDirty = dirty;
        // Marking the sheet dirty also sets switching, so isSwitching reflects both setters.
        this.switching = dirty;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public int getStatusBarState() {
        return statusBarState;
    }

    public void setStatusBarState(int statusBarState) {
        this.statusBarState = statusBarState;
    }

    public void setHomeShowState(int showState) {
        homeShowState = showState;
        // The new state is stored before the loop, so callbacks that read getHomeShowState see it;
        // only HomeShowListener implementers are notified, in index order.
        for (int i = 0; i < listeners.size(); i++) {
            BasePresenter l = listeners.get(i);
            if (l instanceof HomeShowListener) {
                ((HomeShowListener) l).onHomeShowChanged(showState);
            }
        }
    }

    public void register(BasePresenter presenter) {
        // A presenter already in the list is ignored, including its onStart. A SessionListener
        // added while active gets onStart at once, before it is added, so it matches the
        // presenters started by notifyStart.
        if (!listeners.contains(presenter)) {
            if (active && presenter instanceof SessionListener) {
                ((SessionListener) presenter).onStart();
            }
            listeners.add(presenter);
        }
    }

    public void unregister(BasePresenter presenter) {
        if (listeners.contains(presenter)) {
            listeners.remove(presenter);
        }
    }

    public void notifySheetsLoaded(List<UserSheetDb> sheets, int code) {
        for (BasePresenter l : listeners) {
            if (l instanceof SheetListener) {
                ((SheetListener) l).onSheetsLoaded(sheets, code);
            }
        }
    }

    public void notifySheetChanged(UserSheetDb newSheet, int code) {
        // A null sheet is ignored entirely: no state change and no callbacks.
        if (newSheet != null) {
            // 没有当前账本、code 为 0/1/6 且账本不同、或当前账本 id 为 0 且 code 为 2 时切换为新账本
            if (currentSheet == null || currentSheet.getId() != newSheet.getId() && (code == 1 || code == 0 || code == 6) || currentSheet.getId() == 0L && code == 2) {
                // Switch order: store the sheet, save its id, reset SheetIdStore, load the
                // template, apply colours from its bg colour (theme id 0 when null), then refresh
                // caches.
                currentSheet = newSheet;
                saveSheetId(newSheet.getId());
                SheetIdStore.reset();
                getSheetTemplete();
                applyTheme(newSheet.getTheme_id() != null ? newSheet.getTheme_id() : 0L, newSheet.getBg_color());
                CacheRefresher.getInstance().refresh();
            } else if (code == 5 && currentSheet.getId() == newSheet.getId()) {
                applyTheme(newSheet.getTheme_id() != null ? newSheet.getTheme_id() : 0L, newSheet.getBg_color());
            }

            // Sheet listeners are told about every non-null sheet, whether or not it became
            // current.
            for (BasePresenter l : listeners) {
                if (l instanceof SheetListener) {
                    ((SheetListener) l).onSheetChanged(newSheet, code);
                }
            }

        }
    }

    public void applyTheme(long themeId, String bgColor) {
        Stack<Activity> activities = ActivityStack.getInstance().getActivities();
        // Colours come only from bgColor; themeId is passed on to presenters unchanged.
        int primaryColor = ThemeColor.getPrimaryColor(bgColor);
        int secondaryColor = ThemeColor.getSecondaryColor(bgColor);
        if (activities != null) {
            // Every activity on the stack is recoloured before presenters are notified.
            for (Activity a : activities) {
                ThemeColor.applyTo(a, primaryColor, secondaryColor);
            }
        }

        notifyThemeColors(themeId, primaryColor, secondaryColor);
    }

    public void notifySyncResult(RespTBase<RespSyncData> data, int localSum, int remoteSum) {
        for (BasePresenter l : listeners) {
            if (l instanceof SyncResultListener) {
                ((SyncResultListener) l).onSyncResult(data, localSum, remoteSum);
            }
        }
    }

    public void notifyShares(List<UserSheetShareDb> share) {
        for (BasePresenter l : listeners) {
            if (l instanceof ShareListener) {
                ((ShareListener) l).onSharesChanged(share);
            }
        }
    }

    public void notifyCatalog(UserSheetCatalogDb catalogDb, int code) {
        for (BasePresenter l : listeners) {
            if (l instanceof CatalogListener) {
                ((CatalogListener) l).onCatalogChanged(catalogDb, code);
            }
        }
    }

    public void notifyThemeColors(long themeId, @ColorInt int primaryColor, @ColorInt int secondaryColor) {
        for (BasePresenter l : listeners) {
            // onThemeChanged is defined on BasePresenter, so every registered presenter is called,
            // not only listener implementers.
            l.onThemeChanged(themeId, primaryColor, secondaryColor);
        }
    }

    public void notifyRefresh() {
        for (BasePresenter l : listeners) {
            if (l instanceof RefreshListener) {
                ((RefreshListener) l).onRefresh();
            }
        }
    }

    public void notifyStateChanged(boolean draging, long move) {
        for (BasePresenter l : listeners) {
            if (l instanceof StateListener) {
                ((StateListener) l).onStateChanged(draging, move);
            }
        }
    }

    /**
     * 模板表为空时,在事务中逐行执行 assets/initdata.sql
     */
    @SuppressLint("StaticFieldLeak")
    public void importInitData(final Database db) {
        // Set on the calling thread and cleared in logResult, from onPostExecute after the
        // background work ends.
        initializing = true;
        (new AsyncTask<Database, Integer, Integer>() {
            @SafeVarargs
            protected final Integer doInBackground(Database... params) {
                int count = 0;
                // The script runs only when the template table is empty; otherwise 0 is returned
                // and only the log and refresh happen.
                if (SheetLogic.getInstance().count() == 0L) {
                    count = 1;
                    try {
                        InputStream input = MyApplication.getInstance().getAssets().open("initdata.sql");
                        InputStreamReader in = new InputStreamReader(input, "UTF-8");
                        BufferedReader reader = new BufferedReader(in);
                        String mLine = null;
                        // count starts at 1 and grows after each line, so it ends one above the
                        // number of lines run: a 3-line script yields 4.
                        count = 1;
                        // beginTransaction runs before the first line and setTransactionSuccessful
                        // only after every line succeeded; endTransaction runs in finally.
                        params[0].beginTransaction();

                        while ((mLine = reader.readLine()) != null) {
                            // Each line of the asset runs as one SQL statement, and the running
                            // count is published for logging.
                            params[0].execSQL(mLine);
                            publishProgress(new Integer[]{Integer.valueOf(count)});
                            ++count;
                        }

                        params[0].setTransactionSuccessful();
                        in.close();
                        reader.close();
                    } catch (Exception e) {
                        // On any error the transaction is never marked successful, so
                        // endTransaction rolls back the lines already run, while count still shows
                        // how far it got.
                        e.printStackTrace();
                    } finally {
                        params[0].endTransaction();
                    }

                }
                return Integer.valueOf(count);
            }

            protected void onProgressUpdate(Integer... values) {
                this.logProgress(values);
            }

            protected void onPostExecute(Integer integer) {
                this.logResult(integer);
            }

            protected void logProgress(Integer... values) {
                Logger logger = Logger.getLogger("PresenterController");
                logger.log("正在插入第 " + values[0] + " 条数据", new Object[0]);
            }

            protected void logResult(Integer integer) {
                Logger logger = Logger.getLogger("PresenterController");
                logger.log("总计插入：" + integer + " 条数据", new Object[0]);
                // Runs on the main thread. Clearing initializing and calling notifyRefresh lets
                // RefreshListener presenters reload once the import has finished or been skipped.
                PresenterController.this.initializing = false;
                PresenterController.this.notifyRefresh();
            }
        }).execute(new Database[]{db});
    }

    public void setHandWorkLogin(boolean flag) {
        Logger.getLogger("PresenterController").log("==> set hand_work_login :" + flag, new Object[0]);
        handWorkLogin = flag;
    }

    public boolean isHandWorkLogin() {
        return handWorkLogin;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * The listener interfaces below are opt-in: a registered presenter that implements one
     * receives the matching notify call.
     */
    public interface StateListener {

        void onStateChanged(boolean draging, long move);

    }

    public interface CatalogListener {

        void onCatalogChanged(UserSheetCatalogDb catalogDb, int code);

    }

    public interface ShareListener {

        void onSharesChanged(List<UserSheetShareDb> share);

    }

    public interface RefreshListener {

        void onRefresh();

    }

    public interface SyncResultListener {

        void onSyncResult(RespTBase<RespSyncData> data, int localSum, int remoteSum);

    }

    /**
     * Implementers receive onSheetChanged from notifySheetChanged and onSheetsLoaded from
     * notifySheetsLoaded.
     */
    public interface SheetListener {

        void onSheetChanged(UserSheetDb newSheet, int code);

        void onSheetsLoaded(List<UserSheetDb> sheets, int code);

    }

    public interface HomeShowListener {

        void onHomeShowChanged(int showState);

    }

    /**
     * onStart comes from notifyStart, or from register while active; onStop comes only from
     * notifyStop.
     */
    public interface SessionListener {

        void onStart();

        void onStop();

    }
}
