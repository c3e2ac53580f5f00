package com.selravo.wjz.mvp.query;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.callback.BitmapCallback;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheets of the grid: the user's sheets in order, then the add entry (type 1) last.
 */
public class SheetModel extends PresenterModel {

    private final List<VUserSheet> sheets = new ArrayList<>();
    private long sheetId;
    private long currentSheetId;
    private int updatedIndex = -1;

    public List<VUserSheet> getSheets() {
        return sheets;
    }

    /**
     * The user's sheets, without the add entry.
     */
    public int getSheetCount() {
        return findAddIndex() > -1 ? sheets.size() - 1 : sheets.size();
    }

    /**
     * Loads the user's sheets off the main thread, puts the add entry last and hands the list on.
     */
    @SuppressLint("StaticFieldLeak")
    public void initDataFinish(final BitmapCallback callback, int flag) {
        new AsyncTask<Void, Void, List<UserSheetDb>>() {
            @Override
            protected List<UserSheetDb> doInBackground(Void... voids) {
                return UserSheetDao.getInstance().queryByUid(UserManager.getInstance().getUid());
            }

            @Override
            protected void onPostExecute(List<UserSheetDb> result) {
                sheets.clear();
                addSheets(result);
                findCurrentIndex();
                callback.finish(sheets);
            }
        }.execute();
    }

    /**
     * Adds the sheets not yet listed before the add entry; returns how many were added.
     */
    public int addSheets(List<UserSheetDb> result) {
        int added = 0;
        for (UserSheetDb db : result) {
            if (indexOf(db.getId()) < 0) {
                sheets.add(sheets.size() - (findAddIndex() > -1 ? 1 : 0), new VUserSheet().assignment(db));
                added++;
            }
        }
        ensureAddEntry();
        return added;
    }

    public int updateSheet(UserSheetDb sheet) {
        int index = indexOf(sheet.getId());
        if (index > -1) {
            sheets.set(index, new VUserSheet().assignment(sheet));
        }
        return index;
    }

    /**
     * Removes the sheet; returns its former position or -1. The add entry is put back if missing.
     */
    public int removeSheet(UserSheetDb sheet) {
        int index = indexOf(sheet.getId());
        if (index > -1) {
            sheets.remove(index);
        }
        updatedIndex = ensureAddEntry();
        return index;
    }

    public int findAddIndex() {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getType() == 1) {
                return i;
            }
        }
        return -1;
    }

    public int findCurrentIndex() {
        currentSheetId = PresenterController.getInstance().getSheetId();
        return indexOf(currentSheetId);
    }

    /**
     * The position of the sheet that was current when findCurrentIndex last ran (its cell still
     * shows the check mark), or -1.
     */
    public int findLastIndex() {
        return indexOf(currentSheetId);
    }

    /**
     * The position of an entry the last removal put back, or -1.
     */
    public int findUpdatedIndex() {
        int index = updatedIndex;
        updatedIndex = -1;
        return index;
    }

    /**
     * Lists a sheet that is not listed yet: 1 inserted before the add entry, 2 appended; -1 when
     * it is listed already.
     */
    public int resolveChangeType(UserSheetDb sheet) {
        if (indexOf(sheet.getId()) > -1) {
            return -1;
        }
        VUserSheet item = new VUserSheet().assignment(sheet);
        int addIndex = findAddIndex();
        if (addIndex > -1) {
            sheets.add(addIndex, item);
            return 1;
        }
        sheets.add(item);
        return 2;
    }

    public void setSheetIds(long sheetId, long currentSheetId) {
        this.sheetId = sheetId;
        this.currentSheetId = currentSheetId;
    }

    private int indexOf(long id) {
        for (int i = 0; i < sheets.size(); i++) {
            VUserSheet sheet = sheets.get(i);
            if (sheet.getType() != 1 && sheet.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private int ensureAddEntry() {
        if (findAddIndex() > -1) {
            return -1;
        }
        VUserSheet add = new VUserSheet();
        add.setType(1);
        sheets.add(add);
        return sheets.size() - 1;
    }
}
