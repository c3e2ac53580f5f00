package com.selravo.wjz.op.impl;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.op.nav.MainViewAttach;

/**
 * Keeps the main screen's views and bound sheet for operations content. The operations (ad)
 * service is not part of this build, so no content is shown.
 */
public class MainViewAttacherImpl implements MainViewAttach {

    private final Context context;
    private View topView;
    private View mainView;
    private long templeteId;
    private long sheetId;
    private boolean resumed;

    public MainViewAttacherImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setTopView(View view) {
        topView = view;
    }

    @Override
    public void setMainView(View view) {
        mainView = view;
    }

    @Override
    public void bindSheet(long templeteId, long sheetId) {
        this.templeteId = templeteId;
        this.sheetId = sheetId;
    }

    @Override
    public void resume() {
        resumed = true;
    }

    @Override
    public void pause() {
        resumed = false;
    }

    @Override
    public void release() {
        pause();
        bindSheet(0, 0);
        topView = null;
        mainView = null;
    }
}
