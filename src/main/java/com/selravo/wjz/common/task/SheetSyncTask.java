package com.selravo.wjz.common.task;

import com.google.gson.Gson;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.api.callback.ApiCallback;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs sheets with the server: mode 0 all the user's sheets, mode 2 the given ids. The operation
 * tells the server what follows: 0 nothing, 1 exit a joint sheet, 3 backup, 209 delete, 210 backup
 * and delete, 211 delete (210 and 211 drop the sheet on the server). After a plain sync the sheets
 * the server lists for the user (joint ones too) are stored when missing and announced (code 3),
 * and each one's members, as the server answers them, replace its rows in user_sheet_share; the
 * reply, marked with the operation, goes to PresenterController's sync listeners.
 */
public class SheetSyncTask implements Task {

    private final int mode;
    private final List<Long> sheetIds;
    private final int op;
    private BitmapCallback<Task> callback;

    public SheetSyncTask(int mode) {
        this(mode, new ArrayList<Long>(), 0);
    }

    public SheetSyncTask(int mode, List<Long> sheetIds) {
        this(mode, sheetIds, 0);
    }

    public SheetSyncTask(int mode, List<Long> sheetIds, int op) {
        this.mode = mode;
        this.sheetIds = sheetIds;
        this.op = op;
    }

    @Override
    public void execute() {
        final List<UserSheetDb> sheets = new ArrayList<>();
        List<Long> ids = new ArrayList<>(sheetIds);
        if (mode == 0) {
            sheets.addAll(UserSheetDao.getInstance().queryByUid(UserManager.getInstance().getUid()));
        } else {
            for (long id : sheetIds) {
                UserSheetDb sheet = UserSheetDao.getInstance().getSheet(id);
                if (sheet != null) {
                    sheets.add(sheet);
                }
            }
        }
        for (UserSheetDb sheet : sheets) {
            if (!ids.contains(sheet.getId())) {
                ids.add(sheet.getId());
            }
        }
        PresenterController.getInstance().setSyncing(true);
        ApiRequests.syncSheets(new Gson().toJson(sheets), ids, op, new ApiCallback<RespTBase<RespSyncData>>() {
            @Override
            public void finish(RespTBase<RespSyncData> result) {
                onSynced(result, sheets.size());
            }
        }, hashCode());
    }

    private void onSynced(RespTBase<RespSyncData> resp, int localSum) {
        PresenterController.getInstance().setSyncing(false);
        if (resp.getData() == null) {
            resp.setData(new RespSyncData());
        }
        RespSyncData data = resp.getData();
        data.setOp(op);
        List<UserSheetDb> remote = data.getSheets() == null ? new ArrayList<UserSheetDb>() : data.getSheets();
        if ("0000".equals(resp.getStatus()) && op == 0 && remote.size() > 0) {
            for (UserSheetDb sheet : remote) {
                if (UserSheetDao.getInstance().getSheet(sheet.getId()) == null) {
                    UserSheetDao.getHelper().insert(sheet);
                }
                UserSheetShareCache.getInstance().deleteByUserSheetId(sheet.getId());
            }
            if (data.getShares() != null) {
                UserSheetShareCache.getInstance().saveAll(data.getShares());
                PresenterController.getInstance().notifyShares(data.getShares());
            }
            PresenterController.getInstance().notifySheetsLoaded(remote, 3);
        }
        PresenterController.getInstance().notifySyncResult(resp, localSum, remote.size());
        if (callback != null) {
            callback.finish(this);
        }
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
