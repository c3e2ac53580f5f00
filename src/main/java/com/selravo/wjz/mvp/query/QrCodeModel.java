package com.selravo.wjz.mvp.query;

import android.databinding.ObservableBoolean;

/**
 * What the QR invite page shows: first the "can't scan" link, then, once chosen, the form that
 * invites by account instead.
 */
public class QrCodeModel extends PresenterModel {
    public final ObservableBoolean isCanNotScanVisible = new ObservableBoolean(true);
    public final ObservableBoolean isOtherInviteVisible = new ObservableBoolean(false);
}
