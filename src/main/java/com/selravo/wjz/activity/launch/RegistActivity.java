/*
 * Registration screen whose behaviour comes from intent extras: Direct_down picks the bottom entry
 * transition, no swipe-back and no back icon. The other extras set the presenter's look and guest
 * options and show or hide the already-registered label. RegisterPresenter is created and
 * initialised before the extras are read, and it also receives back-key, activity-result and
 * destroy events. Both password fields start masked, and an eye checkbox beside each toggles
 * whether its text is shown.
 */
package com.selravo.wjz.activity.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.view.RegistView;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;

public class RegistActivity extends BaseSwipeBackActivity implements RegistView{

    /**
     * Stays false when the screen is opened without extras, giving the right-side transition,
     * swipe-back and the gray back icon.
     */
    private boolean activity_direct_down = false ;
    private InputMethodManager mImm;
    private RegisterPresenter mPresenter ;
    private boolean already_regist_visiable = false ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mPresenter = new RegisterPresenter(this) ;
        setPresenter(mPresenter);
        // init runs before the extras are applied, so the setters below act on an initialised
        // presenter.
        mPresenter.init();

        Bundle bundle = getIntent().getExtras() ;
        if (bundle != null) {
            activity_direct_down = bundle.getBoolean("Direct_down", false);
            // Missing keys fall back to their defaults; have_a_look_visible defaults to true, the
            // rest to false.
            mPresenter.setLookVisible(bundle.getBoolean("have_a_look_visible", true));
            mPresenter.setGuestMode(bundle.getBoolean("start_from_guest", false));
            already_regist_visiable = bundle.getBoolean("already_regist", false) ;
            // With no extras at all this block is skipped, so the label keeps whatever visibility
            // the layout gives it.
            if(already_regist_visiable)getView(R.id.tv_aleady_regist).setVisibility(View.VISIBLE);
            else getView(R.id.tv_aleady_regist).setVisibility(View.GONE);
        }
        if(!activity_direct_down )((ImageView) findViewById(R.id.iv_ic_back)).setImageResource(R.drawable.ic_back_gray);

        mPresenter.setShowBackIcon(!activity_direct_down) ;

        setSwipeBackEnable(activity_direct_down ? false : true) ;

        EditText et_phone_password = getView(R.id.et_regist_phone_password) ;
        EditText et_email_password = getView(R.id.et_regist_email_password) ;

        // Both fields start masked, matching the unchecked branch of PasswordVisibilityListener.
        et_phone_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_email_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        CheckBox cb_phone_pwd_eye = getView(R.id.cb_regist_phone_pswd_eye);
        CheckBox cb_email_pwd_eye = getView(R.id.cb_regist_email_pswd_eye);

        cb_phone_pwd_eye.setOnCheckedChangeListener(new PasswordVisibilityListener(et_phone_password)) ;
        cb_email_pwd_eye.setOnCheckedChangeListener(new PasswordVisibilityListener(et_email_password)) ;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId) ;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return activity_direct_down ? Base.TransitionMode.BOTTOM : Base.TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // The keyboard is hidden after the presenter is destroyed, using the window token of the
        // tv_regist view.
        hideInput();
    }

    @Override
    public void setText(int id, String strText) {
        TextView textView = getView(id) ;
        if(textView != null) textView.setText(strText);
    }

    @Override
    public void hideInput() {
        if(mImm != null){
            // HIDE_NOT_ALWAYS skips a keyboard that was shown with SHOW_FORCED.
            mImm.hideSoftInputFromWindow(getView(R.id.tv_regist).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS) ;
        }
    }

    /**
     * Back closes the screen only in phone mode. In the other mode it switches the register mode
     * instead of leaving. Every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mPresenter.isPhoneMode()){
                finish();
            }else{
                mPresenter.toggleRegisterMode();
            }
        }
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the presenter only; super is not called.
        mPresenter.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * One instance per password field; the checkbox state alone decides whether that field shows
     * plain or masked text.
     */
    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        private EditText passwordField ;
        public PasswordVisibilityListener(EditText passwordField){
            this.passwordField = passwordField ;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked)
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            else {
                passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }

            // Setting the input type can move the cursor, so it is put back at the end of the
            // text; for a 6-character password the selection becomes 6.
            Selection.setSelection(passwordField.getText(),passwordField.getText().length());
        }
    }
}
