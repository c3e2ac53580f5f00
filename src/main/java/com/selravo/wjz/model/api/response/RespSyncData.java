package com.selravo.wjz.model.api.response;

import com.selravo.wjz.greendao.UserSheetDb;

import java.util.List;

/**
 * Data of a sheet sync reply: the sheets the server lists for the user, and the operation the
 * sync ran for (set by SheetSyncTask, so failed replies carry it too).
 */
public class RespSyncData {

    private List<UserSheetDb> sheets;
    private int op;

    public List<UserSheetDb> getSheets() {
        return sheets;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
