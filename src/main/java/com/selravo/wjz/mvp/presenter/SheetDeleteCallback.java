/*
 * Handles the reply to a sheet delete request as the callback that UserSheetPresenter gives its
 * SheetActionDialog. On status "0000" it hides the dialog and calls onDeleteConfirmed with 210. In
 * every case it closes the loading view and shows the server's message.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.callback.BitmapCallback;
import com.selravo.wjz.model.api.response.RespBase;

final class SheetDeleteCallback implements BitmapCallback{
    private final UserSheetPresenter presenter;

    private SheetDeleteCallback(UserSheetPresenter presenter) {
        this.presenter = presenter;
    }

    public static BitmapCallback create(UserSheetPresenter presenter){
        return new SheetDeleteCallback(presenter);
    }

    @Override
    public void finish(Object result) {
        RespBase resp = ((RespBase) result);
        if("0000".equals(resp.getStatus())){
            presenter.getActionDialog().hide();
            presenter.onDeleteConfirmed(210);
        }
        presenter.getMainActivity().hideLoadingView(true);
        presenter.getMainActivity().showToast(resp.getMessage());
    }

}
