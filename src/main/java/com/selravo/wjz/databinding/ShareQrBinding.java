/*
 * Binds the QR invite page. The model's two visibility flags decide whether the can't-scan link
 * and the other-invite block are shown. setPresenter sends clicks on the link and on the invite
 * button to a QrCodePresenter. Only the visibilities are rebound; the click wiring is set once per
 * setPresenter call.
 */
package com.selravo.wjz.databinding;

import android.view.View;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.QrCodePresenter;
import com.selravo.wjz.mvp.query.QrCodeModel;

/**
 * Binding of activity_qrcord_layout (the QR invite page): the "can't scan" link and the invite
 * form follow the model, their clicks go to the presenter.
 */
public class ShareQrBinding extends ModelBinding<QrCodeModel> {

    public final View canNotScan;
    public final View otherInvite;
    public final View invite;

    public ShareQrBinding(View root) {
        // Two slots, matching the two flags that observed() returns, in the same order.
        super(root, 2);
        canNotScan = root.findViewById(R.id.tv_can_not_scan);
        otherInvite = root.findViewById(R.id.ll_other_invite);
        invite = root.findViewById(R.id.btn_invite);
    }

    public void setPresenter(final QrCodePresenter presenter) {
        canNotScan.setOnClickListener(v -> presenter.showOtherInvite());
        invite.setOnClickListener(v -> presenter.submitAccount());
    }

    public void setModel(QrCodeModel model) {
        setVariable(BR.model, model);
    }

    @Override
    protected Object[] observed(QrCodeModel model) {
        return new Object[]{model.isCanNotScanVisible, model.isOtherInviteVisible};
    }

    @Override
    protected void bind(QrCodeModel model) {
        show(canNotScan, model.isCanNotScanVisible.get());
        show(otherInvite, model.isOtherInviteVisible.get());
    }
}
