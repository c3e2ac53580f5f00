/*
 * Answers sheet events for the statistics screen. Any sheet change, whatever its code, only marks
 * the view as needing a refresh, and the sheets-loaded callback does nothing.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.StatisticsView;

import java.util.List;

/**
 * The statistics screen's presenter: a changed sheet has the tabs built again.
 */
public class StatisticsPresenter extends BasePresenter<StatisticsView, PresenterModel> implements PresenterController.SheetListener {

    public StatisticsPresenter(StatisticsView view) {
        super(view);
    }

    @Override
    public void onSheetChanged(UserSheetDb newSheet, int code) {
        getView().markNeedRefresh();
    }

    @Override
    public void onSheetsLoaded(List<UserSheetDb> sheets, int code) {
    }
}
