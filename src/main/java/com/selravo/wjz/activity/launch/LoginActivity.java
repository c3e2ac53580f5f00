/*
 * Login screen. It collects account and password, enables the login button only once both look
 * usable, and hands login, QQ, WeChat, the account drop-down and activity results to
 * LoginPresenter. The presenter calls back through the LoginView methods. Intent extras decide
 * whether back is allowed, whether the register entry shows, and which analytics names are used:
 * with start_from_register every tap is reported under a Guest_ name. The back arrow and
 * swipe-back depend on what else is on ActivityStack. QQ login is offered only in the main package
 * outside the Google channel, and the last login type from UserManager marks the matching social
 * button with a tip.
 */
package com.selravo.wjz.activity.launch;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.build.MarketChannel;
import com.selravo.wjz.logic.LaunchLogic;
import com.selravo.wjz.mvp.view.LoginView;
import com.selravo.wjz.mvp.presenter.LoginPresenter;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserManager;
import com.lanrovan.wjz.analytics.tracker.EventTracker;

import java.util.HashMap;

/**
 *
 * 登录页面
 */
public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener, LoginView {

    //是否能返回
    private boolean isCanBack;

    //是否显示随便看看
    private boolean lookViewVisible = true;
    //是否显示注册入口
    private boolean registVisible = false;

    //登录presenter
    private LoginPresenter mPresenter;

    /**
     * Input method service fetched in onCreate; hideInput does nothing while it is null.
     */
    private InputMethodManager mImm;

    /**
     * When true, every analytics event uses its Guest_ name and the register link simply finishes
     * this screen.
     */
    private boolean startFromRegister = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // With no extras at all isCanBack stays false, which hides the back icon and blocks the
        // back key. With extras but no is_can_back key, it defaults to true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isCanBack = bundle.getBoolean("is_can_back", true);
            lookViewVisible = bundle.getBoolean("have_a_look_visible", true);
            registVisible = bundle.getBoolean("regist_visible", true);
            startFromRegister = bundle.getBoolean("start_from_register", false);
        }

        // Created before super.onCreate, so it already exists during the base class's setup;
        // getOverridePendingTransitionMode reads it.
        mPresenter = new LoginPresenter(this);
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // initView also sets this icon's visibility from the activity stack, so the final state
        // depends on both.
        if (!isCanBack){
            getView(R.id.iv_ic_back).setVisibility(View.GONE);
        }

        // When opened from the splash screen a launch task of type 3 is started;
        // LoginRegisterActivity uses type 1 for the same extra.
        if(getIntent() != null && getIntent().getBooleanExtra("is_from_splash_act", false))
            new LaunchLogic.Launcher.LaunchBuilder().setType(3).build().start();
    }

    @Override
    public <T extends View> T getView(int id) {
        // Unchecked cast to the caller's target type: a wrong type fails with ClassCastException
        // where the result is assigned, and an unknown id gives null.
        return (T) findViewById(id);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ((TintClearEditText)getView(R.id.et_password)).addTextChangedListener(textWatcher);
        ((TintClearEditText)getView(R.id.et_password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((CheckBox) getView(R.id.cb_login_phone_pswd_eye)).setOnCheckedChangeListener(new PasswordVisibilityListener());
        ((AutoCompleteEditText)getView(R.id.et_account)).getEditText().addTextChangedListener(textWatcher);

        // The rounded theme drawable is supplied on demand through the tint listener. The button
        // starts disabled until the text watcher sees usable input.
        TintTextView tv = getView(R.id.tv_login);
        tv.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public Drawable getTintDrawable() {
                int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
                return ThemeColor.createRoundDrawable(ThemeColor.getNormalColor(), ThemeColor.getPressedColor(), radius);
            }
        });
        tv.setTintBackground(tv.getDrawable());
        tv.setEnabled(false);
        tv.setOnClickListener(this);


        setQQLoginVisible();

        getView(R.id.tv_register).setOnClickListener(this);
        getView(R.id.tv_forget_password).setOnClickListener(this);
        getView(R.id.btn_weixin_login).setOnClickListener(this);

        ImageView iv = getView(R.id.iv_ic_back);
        iv.setOnClickListener(this);

        if(!registVisible) setVisibility(R.id.tv_register, View.GONE);

        // As the only activity on the stack there is nothing to return to, so the icon and
        // swipe-back are off. Otherwise a LockActivity on the stack turns both on and a
        // SplashActivity turns both off. In any other case only the icon is shown and swipe-back
        // keeps its current setting.
        if(ActivityStack.getInstance().size()<=1) {
            iv.setVisibility(View.GONE);
            setSwipeBackEnable(false);
        }else if(ActivityStack.getInstance().size()>=2) {
            boolean haveLock = ActivityStack.getInstance().findByClassName("com.selravo.wjz.activity.setting.LockActivity") != null ? true : false;
            boolean haveSplash = ActivityStack.getInstance().findByClassName("com.selravo.wjz.activity.launch.SplashActivity") !=null ? true : false;

            if(haveLock) {
                iv.setVisibility(View.VISIBLE);
                setSwipeBackEnable(true);
            }else if(haveSplash) {
                iv.setVisibility(View.GONE);
                setSwipeBackEnable(false);
            }else {
                iv.setVisibility(View.VISIBLE);
            }
        }

        // Runs after setQQLoginVisible because a tip is shown only for a social button that is
        // already visible.
        setLastLoginView(UserManager.getInstance().getLastLoginType());
        initInterfaceProduction();
    }

    /**
     * Shared by the account and password fields. After any change, login is enabled only when the
     * account is non-empty and the password has at least six characters; an account of "a" with a
     * five-character password keeps it disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AutoCompleteEditText accountView = getView(R.id.et_account);
            TintClearEditText passwordView = getView(R.id.et_password);

            int aLength = accountView.getEditText().getText().length();
            int pLength = passwordView.getText().length();
            if (aLength > 0 && pLength >= 6) {
                getView(R.id.tv_login).setEnabled(true);
            } else {
                getView(R.id.tv_login).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private String mInterfaceUrl;
    private String mImageUrl;

    private void initInterfaceProduction() {
    }

    @Override
    public void setVisibility(int viewId, int isVisibility) {
        // Touches the view only when it exists and its visibility differs, so repeated calls and
        // unknown ids change nothing.
        View view = getView(viewId);
        if (null != view && view.getVisibility() != isVisibility) {
            view.setVisibility(isVisibility);
        }
    }


    @Override
    public void setFinishStyle(boolean status) {
        ImageView iv = getView(R.id.iv_ic_back);
        // true locks swipe-back; false switches to the gray back icon and allows swipe-back.
        if(status) {
            setSwipeBackEnable(false);
        }else{
            iv.setImageResource(R.drawable.ic_back_gray);
            setSwipeBackEnable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When going back is not allowed, the back key is reported unhandled and super is skipped,
        // so the base handling for back does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK && !isCanBack) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登录事件埋点
     * */
    private void reportLoginEvent(){
        if(startFromRegister){
            EventTracker.onEvent("Guest_LoginPage_Login");
        }else {
            EventTracker.onEvent("LoginPage_Login");
        }

    }

    /**
     * 新用户注册事件埋点
     * */
    private void reportNewUserRegister(){
        if(startFromRegister){
            EventTracker.onEvent("Guest_LoginPage_NewUser");
        }else {
            EventTracker.onEvent("LoginPage_NewUser");
        }

    }
    /**
     * 忘记密码事件埋点
     * */
    private void reportForgetPwd(){
        if(startFromRegister){
            EventTracker.onEvent("Guest_LoginPage_ForgetPassword");
        }else {
            EventTracker.onEvent("LoginPage_ForgetPassword");
        }

    }

    /**
     * QQ登录事件埋点
     * */
    private void reportQQLogin(){
        if(startFromRegister){
            EventTracker.onEvent("Guest_LoginPage_QQ");
        }else {
            EventTracker.onEvent("LoginPage_QQ");
        }

    }
    /**
     * 微信登录
     * */
    private void reportWechatLogin(){
        if(startFromRegister){
            EventTracker.onEvent("Guest_LoginPage_Wechat");
        }else {
            EventTracker.onEvent("LoginPage_Wechat");
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.acet_right_view:
            // The arrow view must carry a Boolean tag holding the drop-down's current state; its
            // inverse is the state the presenter is asked to show.
            boolean isSelect = (Boolean)v.getTag();
            isSelect = !isSelect;
            mPresenter.showAccountDropDown(isSelect, null);
            break;
        case R.id.tv_login:
            // The presenter receives the raw field texts and handles the rest; the event is
            // reported after the request is made.
            mPresenter.login(getInputText(R.id.et_account), getInputText(R.id.et_password));
            reportLoginEvent();
            break;
            case R.id.iv_ic_back:
                // isShown also requires every ancestor to be visible, so a click while the icon is
                // hidden does nothing.
                if(getView(R.id.iv_ic_back).isShown()){
                    finish();
                    reportBackClick();
                }
                break;
            case R.id.tv_forget_password:
                HashMap<String, Object> findPasswordExtras = new HashMap<>();
                // The typed account is passed on so the recovery screen can start with it.
                findPasswordExtras.put("login_account",getInputText(R.id.et_account));
                ActivityNavigator.startActivity(this,FindPswdBackActivity.class,findPasswordExtras);
                reportForgetPwd();
                break;
            case R.id.tv_register:
                reportNewUserRegister();
                // Coming from registration, finishing drops back to the screen below instead of
                // stacking another RegistActivity.
                if(startFromRegister){
                    finish();
                }else {
                    HashMap<String, Object> registerExtras = new HashMap<>();
                    registerExtras.put("have_a_look_visible", lookViewVisible);
                    // already_regist is always the inverse of have_a_look_visible.
                    registerExtras.put("already_regist", !lookViewVisible);
                    ActivityNavigator.startActivity(this, RegistActivity.class, registerExtras);
                    mPresenter.onRegisterClick();
                }
                break;
            case R.id.btn_qq_login:
                mPresenter.loginByQQ();
                reportQQLogin();
                break;
            case R.id.btn_weixin_login:
                // This case has no break of its own and runs on into default, which only breaks.
                mPresenter.loginByWechat();
                reportWechatLogin();
            default:

                break;
        }
    }

    /**
     * 后退事件埋点
     * */
    private void reportBackClick(){
        if(startFromRegister){
            EventTracker.onEvent("Guest_LoginPage_Back");
        }else {
            EventTracker.onEvent("LoginPage_Back");
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes straight to the presenter; super.onActivityResult is not called.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy runs.
        hideInput();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    public void hideInput() {
        if (mImm != null) {
            // Uses the acet_input view's window token with HIDE_NOT_ALWAYS, which leaves a
            // keyboard the user opened explicitly in place.
            mImm.hideSoftInputFromWindow(getView(R.id.acet_input).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setLastLoginView(int loginType) {
        // Type 1 marks QQ and type 2 WeChat, each only if its button is visible. Any other value
        // hides both tips.
        if (loginType == 1) {
            if ((getView(R.id.btn_qq_login) != null) && (getView(R.id.btn_qq_login).getVisibility() == View.VISIBLE)) {
                getView(R.id.tv_qq_login_tip).setVisibility(View.VISIBLE);
            }
        } else if (loginType == 2) {
            if ((getView(R.id.btn_weixin_login) != null) && (getView(R.id.btn_weixin_login).getVisibility() == View.VISIBLE)) {
                getView(R.id.tv_wechat_login_tip).setVisibility(View.VISIBLE);
            }
        } else {
            getView(R.id.tv_wechat_login_tip).setVisibility(View.GONE);
            getView(R.id.tv_qq_login_tip).setVisibility(View.GONE);
        }
    }

    /**
     * 获取输入框文本
     */
    private String getInputText(int viewId) {
        // A TintClearEditText yields the text of et_password, an AutoCompleteEditText yields the
        // text of its inner EditText, and any other view is read as a plain EditText.
        View view = getView(viewId);
        if (view != null) {
            if (view instanceof TintClearEditText) {
                return ((TintClearEditText) getView(R.id.et_password)).getText().toString();
            }
            if (view instanceof AutoCompleteEditText) {
                return ((AutoCompleteEditText) view).getEditText().getText().toString();
            }
        }
        return ((EditText) view).getText().toString();
    }

    /*************************************************************************************************/
    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
             TintClearEditText passwordView  = getView(R.id.et_password);
             if(isChecked) {
                 // Only the variation switches between VISIBLE_PASSWORD and PASSWORD; the class
                 // stays TYPE_CLASS_TEXT, so the keyboard kind does not change.
                 passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
             }
             else {
                 passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
             }

            // The cursor is placed at the end of the text after the input type changes.
            Selection.setSelection(passwordView.getText(), passwordView.getText().length());

        }
    }

    /*************************************************************************************************/

    private void setQQLoginVisible() {
        // QQ login is offered only under this exact package name and when the configured channel
        // is not the Google market; otherwise the whole QQ row is hidden. Any exception is printed
        // and leaves the row as laid out.
        if ("com.selravo.wjz".equals(getPackageName())) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    String channel = MyApplication.getAppComponent().getAppConfig().getChannel();
                    if (!MarketChannel.MARKET_GOOGLE.getValue().equals(channel)) {
                        setVisibility(R.id.btn_qq_login, View.VISIBLE);
                        getView(R.id.btn_qq_login).setOnClickListener(this);
                    } else {
                        setVisibility(R.id.rl_qq_login, View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setVisibility(R.id.rl_qq_login, View.GONE);
        }
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        // Delegates to the presenter, so mPresenter must be set before the base class asks for
        // this.
        return mPresenter.getTransitionMode();
    }



    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }
}
