/*
 * Passes the result of the presenter's initial sheet load straight to
 * UserSheetPresenter.onInitDataFinished, which redraws the list and starts a sync.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.callback.BitmapCallback;

final class SheetSyncCallback implements BitmapCallback{

    private final UserSheetPresenter presenter;

    private SheetSyncCallback(UserSheetPresenter presenter) {
        this.presenter = presenter;
    }

    public static BitmapCallback create(UserSheetPresenter presenter){
        return new SheetSyncCallback(presenter);
    }

    @Override
    public void finish(Object result) {
        UserSheetPresenter.onInitDataFinished(presenter, result);
    }
}
