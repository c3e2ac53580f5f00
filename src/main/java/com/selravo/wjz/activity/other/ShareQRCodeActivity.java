package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.presenter.QrCodePresenter;
import com.selravo.wjz.mvp.view.QrCodeView;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * The QR invite page of the current sheet: QrCodePresenter sets its content and loads the QR
 * image once the page has been laid out.
 */
public class ShareQRCodeActivity extends Base implements QrCodeView {

    private QrCodePresenter presenter;

    /**
     * None here: the presenter sets the content through its binding.
     */
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new QrCodePresenter(this);
        setPresenter(presenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        presenter.refresh();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.qr_invite_title);
        style.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
