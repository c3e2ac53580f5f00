package com.selravo.wjz.op.impl;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.op.nav.MainViewAttach;

/**
 * Attaches operations content to the main screen. The operations (ad) service is not part of this
 * build, so there is no content: each call leaves the screen as it is.
 */
public class MainViewAttacherImpl implements MainViewAttach {

    private final Context context;

    public MainViewAttacherImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setTopView(View view) {
    }

    @Override
    public void setMainView(View view) {
    }

    @Override
    public void bindSheet(long templeteId, long sheetId) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
    }
}
