package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The QR invite page (ShareQRCodeActivity) as QrCodePresenter drives it.
 */
public interface QrCodeView extends HostView {

    <T extends View> T getView(int id);
}
