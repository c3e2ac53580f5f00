package com.selravo.wjz.mvp.query;

import com.selravo.wjz.mvp.PresenterController;

/**
 * A presenter model that reads the current sheet.
 */
public class CurrentSheetModel extends PresenterModel {
    public long getSheetId() {
        return PresenterController.getInstance().getSheetId();
    }
}
