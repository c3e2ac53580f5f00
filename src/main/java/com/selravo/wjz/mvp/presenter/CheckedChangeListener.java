/*
 * Listens to the agreement checkbox and writes each checked-state change under regist_agree in the
 * presenter's preferences, which setupAgreementText reads back to restore the box.
 */
package com.selravo.wjz.mvp.presenter;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final RegisterPresenter presenter;

    private CheckedChangeListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    public static CompoundButton.OnCheckedChangeListener create(RegisterPresenter presenter){
        return new CheckedChangeListener(presenter);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        presenter.preferences.put("regist_agree", b);
    }
}
