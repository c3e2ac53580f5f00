/*
 * Runs AppInitTask inside TaskService through TaskTestBase.run, waits for the service to stop
 * itself, and reads PresenterController's home-show state. For a visitor, an upgrade from version
 * code 17 removes the old preferences, stores version code 21, sets view_state to -1 and caches
 * every template asset in the image loader's disk cache. The state is -3 without a saved sheet and
 * -2 once sheet 1 is saved. For signed-in users, the state is -1 when the server has no sheet for
 * the user, and 0 with the controller active once a sheet has been synced.
 */
package com.selravo.wjz.common.task;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MainViewActivityTest;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.CryptoUtils;
import com.selravo.wjz.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppInitTaskTest extends TaskTestBase {

    /**
     * The service stopping itself marks the end of the task, so the state is read only after that.
     */
    static int init() {
        ServiceController<TaskService> service = run(new AppInitTask());
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
        return PresenterController.getInstance().getHomeShowState();
    }

    @Test
    public void anUpgradeCleansOldPrefsCachesTheTemplatesAndSetsTheVisitorsState() throws Exception {
        PreferenceStore settings = new PreferenceStore(MyApplication.getInstance(), "app_setting");
        PreferenceStore prefs = new PreferenceStore(MyApplication.getInstance());
        settings.put("version_code", 17);
        settings.put("view_state", 2);
        prefs.put("html_make_money", "old");
        prefs.put("taobao_openid", "old");
        // Clearing the sheet makes the first run see a visitor without a sheet, which gives -3.
        PresenterController.getInstance().clearSheet();

        assertEquals(-3, init());
        assertEquals(21, (int) settings.get("version_code", 0));
        // The check only requires the old value to be gone, whether the key was removed or
        // rewritten.
        assertFalse(prefs.get("html_make_money", "gone").equals("old"));
        assertFalse(prefs.get("taobao_openid", "gone").equals("old"));
        assertEquals(-1, (int) settings.get("view_state", -1));
        for (String name : MyApplication.getInstance().getAssets().list("templete")) {
            // Each file name under the templete asset folder must have an entry on disk under
            // buildKey(1, name).
            assertTrue(ImageLoader.getInstance().getDiskCache().get(CryptoUtils.getInstance().buildKey(1, name)).exists());
        }

        PresenterController.getInstance().saveSheetId(1);
        assertEquals(-2, init());
    }

    @Test
    public void aSignedInUsersStateComesFromTheServer() throws Exception {
        signIn(81);
        assertEquals(-1, init());
        signIn(80);
        // User 80 gets a sheet synced to the server before the init runs; user 81 has none, which
        // gave -1 above.
        MainViewActivityTest.post(80, "/sheet/sync", "op=0&sheets=" + URLEncoder.encode("[{\"id\":5,\"uid\":80,\"name\":\"日常账本\"}]", "UTF-8"));
        assertEquals(0, init());
        assertTrue(PresenterController.getInstance().isActive());
    }
}
