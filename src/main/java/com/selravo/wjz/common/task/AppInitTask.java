/*
 * Runs app start-up on a background AsyncTask and hands the result to the main thread. The
 * background part resets the user and sheet-id state and pre-initialises QbSdk. It applies
 * one-time settings and cache upgrades when the installed version code is newer than the stored
 * one, then restores the sheet and works out a home-screen state code. On the main thread that
 * code goes to PresenterController and the task reports itself finished through its callback, so
 * setCallback must be called before execute.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.AppLogic;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.net.ApiItem;
import com.selravo.wjz.net.http.HttpClient;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.CryptoUtils;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.HistoryAccounts;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.SheetIdStore;
import com.selravo.wjz.utils.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class AppInitTask implements Task {
    private BitmapCallback<Task> callback;

    @Override
    public void execute() {
        startInit();
    }

    private void startInit() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return runInit();
            }

            @Override
            protected void onPostExecute(Integer state) {
                onInitResult(state);
            }

            // State codes: 0 when logged in and the server returned at least one data child; -1
            // when logged in with a null or empty list, or when neither logged in nor a visitor;
            // -2 for a visitor whose current sheet id is non-zero and -3 when it is zero. For
            // example a visitor with no restored sheet (id 0) yields -3.
            protected Integer runInit() {
                int state = -1;
                UserManager.getInstance().reset();
                SheetIdStore.reset();
                QbSdk.preInit(MyApplication.getInstance());

                // The settings upgrade runs before restoreSheet and before the login check, so any
                // preference keys it removes are already gone when those steps run.
                migrateAppSettings();
                PresenterController.getInstance().restoreSheet();

                if (UserManager.getInstance().isLogin()) {
                    List<ApiItem> dataChilds = HttpClient.getDataChildren();
                    state = dataChilds == null || dataChilds.size() == 0 ? -1 : 0;
                } else if (isVisitor()) {
                    state = PresenterController.getInstance().getSheetId() == 0 ? -3 : -2;
                }

                return state;
            }

            protected void onInitResult(Integer state) {
                // The login state is checked again here on the main thread, so notifyStart fires
                // only on a fully successful logged-in start, while every state, success or not,
                // still goes to setHomeShowState.
                if (state == 0 && UserManager.getInstance().isLogin()) {
                    PresenterController.getInstance().notifyStart();
                }
                PresenterController.getInstance().setHomeShowState(state);
                callback.finish(AppInitTask.this);
            }
        }.execute();
    }

    private boolean isVisitor() {
        // The key defaults to true, so a device that never stored it counts as a visitor.
        return new PreferenceStore(MyApplication.getInstance()).get("visitor", true);
    }

    private static final void migrateAppSettings() {
        PreferenceStore versionSetting = new PreferenceStore(MyApplication.getInstance(), "app_setting");
        // A missing version_code reads as 0, so a store with no recorded version runs every
        // upgrade step below, including all cleanup branches.
        int oldVersion = versionSetting.get("version_code", 0);
        int newVersion = DeviceInfo.getVersionCode(MyApplication.getInstance());
        if (oldVersion < newVersion) {
            if (newVersion == 15) {
                AppLogic.apply(4L);
            }

            PreferenceStore store = new PreferenceStore(MyApplication.getInstance());
            // The version checks are cumulative, not exclusive: upgrading from 17 runs both the
            // below-18 and the below-20 removals, while upgrading from 19 runs only the below-20
            // block.
            if (oldVersion < 18) {
                store.remove("html_make_money");
                store.remove("html_jqgn");
                store.remove("sp_to_credit_card_url");
                store.remove("sp_left_menu_daikuan");
                store.remove("sp_left_menu_make_money");
                versionSetting.remove("currency_info");
                new PreferenceStore(MyApplication.getInstance(), "app_setting").remove("record_mode");
            }

            if (oldVersion < 20) {
                store.remove("taobao_openid");
                store.remove("taobao_nickName");
                store.remove("month_begin_day");
                store.remove("family_push_data");
                versionSetting.remove("view_state");
                versionSetting.remove("travel_info");
                // Because version_code is also written here, an upgrade from below 20 is recorded
                // even if the template copy below throws. From 20 or later a failure there leaves
                // the old value, so the upgrade runs again at the next start.
                versionSetting.put("version_code", newVersion);
            }

            try {
                // 把assets中的模板文件写入图片磁盘缓存
                String[] files = MyApplication.getInstance().getAssets().list("templete");
                for (String file : files) {
                    String key = CryptoUtils.getInstance().buildKey(1, file);
                    // For a stored version of 19 or 20 the cached copy is dropped first so the
                    // asset version is written again. For any other version an existing cache file
                    // is kept and only missing ones are copied.
                    if (oldVersion >= 19 && oldVersion < 21) {
                        ImageLoader.getInstance().getDiskCache().remove(key);
                    }
                    File cacheFile = ImageLoader.getInstance().getDiskCache().get(key);
                    if (cacheFile == null || !cacheFile.exists()) {
                        // try-with-resources closes each asset stream after its save, even if save
                        // throws.
                        try (InputStream in = MyApplication.getInstance().getAssets().open("templete" + File.separator + file)) {
                            ImageLoader.getInstance().getDiskCache().save(key, in, null);
                        }
                    }
                }
                versionSetting.put("version_code", newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called on every start, whether or not an upgrade ran; the returned instance is not used
        // here.
        HistoryAccounts.getInstance();
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
