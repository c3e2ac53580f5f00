package com.selravo.wjz.model.api.response;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;

import java.util.List;

/**
 * Data of a sheet sync reply: the sheets the server lists for the user, their members (one share
 * row a member), and the operation the sync ran for (set by SheetSyncTask, so failed replies carry
 * it too).
 */
public class RespSyncData {

    private List<UserSheetDb> sheets;
    private List<UserSheetShareDb> shares;
    private int op;

    public List<UserSheetDb> getSheets() {
        return sheets;
    }

    public List<UserSheetShareDb> getShares() {
        return shares;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
