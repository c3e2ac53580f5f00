/*
 * Runs DataSyncTask inside TaskService and judges it finished when the service stops itself. The
 * sign of a refresh is that SheetIdStore returns a new catalog map for sheet 1. With a token the
 * refresh happens straight away; without one the task keeps waiting and the map stays the same
 * until a token is set.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.Waits;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.observer.AppConfig;
import com.selravo.wjz.utils.SheetIdStore;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class DataSyncTaskTest extends TaskTestBase {

    @Test
    public void withATokenTheCachesRefreshAtOnce() {
        AppConfig.getInstance().setToken("token60");
        Map<?, ?> catalogs = SheetIdStore.getCatalogMap(1);
        ServiceController<TaskService> service = run(new DataSyncTask());
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNotSame(catalogs, SheetIdStore.getCatalogMap(1));
    }

    @Test
    public void withoutATokenItWaitsForOne() throws Exception {
        Map<?, ?> catalogs = SheetIdStore.getCatalogMap(1);
        ServiceController<TaskService> service = run(new DataSyncTask());
        // The sleep and the idle main looper give the task a chance to run; it must still be
        // waiting and must not have touched the cache.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertSame(catalogs, SheetIdStore.getCatalogMap(1));

        // Setting a token is enough to let the waiting task finish.
        AppConfig.getInstance().setToken("token61");
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNotSame(catalogs, SheetIdStore.getCatalogMap(1));
    }
}
