package com.selravo.wjz.op.nav;

import android.view.View;

/**
 * Attaches operations content to the main screen: its top view and main view, for a bound
 * sheet.
 */
public interface MainViewAttach {

    void setTopView(View view);

    void setMainView(View view);

    /**
     * Binds the sheet of this template; (0, 0) unbinds.
     */
    void bindSheet(long templeteId, long sheetId);

    void resume();

    void pause();

    void release();
}
