/*
 * Presenter for the registration screen, which switches between a phone layout and an email layout
 * under the inherited phoneMode flag. One click listener routes every button, and the text watcher
 * re-checks the visible mode's fields after each edit, enabling the register button only when they
 * pass. Registering needs the agreement checkbox ticked, and its state is kept in preferences;
 * spans in the agreement text open the terms and privacy pages. Both account registration and
 * third-party login end, on status 0000, by saving the user, marking a manual login and closing
 * every activity except MainViewActivity.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.build.MarketChannel;
import com.selravo.wjz.logic.AccountLogic;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.view.RegistView;
import com.selravo.wjz.mvp.query.RegisterModel;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.ui.view.ToastUtil;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.EventTracker;
import com.selravo.wjz.config.AppConfig;
import com.caimi.point.PointTracker;
import com.lanrovan.wjz.analytics.event.Analytics;

import java.util.HashMap;

public class RegisterPresenter extends BaseAuthPresenter{


    /**
     * Read only when toggling into phone mode, where it picks the back arrow over the close icon.
     */
    private boolean showBackIcon = false;//默认x形状

    /**
     * Single listener for every control wired in initViews and setupQqLogin; it dispatches on view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_regist://注册
                    // checkAgreement runs first, so with the box unticked the user sees the
                    // agreement tip and validateInput is never called. prepareRegister runs before
                    // register(), which sends the inherited registerParams.
                    if (checkAgreement() && validateInput()) {
                        getView().hideInput();
                        prepareRegister();
                        register();//注册
                        trackRegisterClick();
                    }
                    break;
                case R.id.tv_change_regist://改变注册方式
                    // Tracked before toggling so the event names the page being left: in phone
                    // mode as a member it logs MobileRegisterPage_Mail, then switches to email.
                    trackChangeRegisterClick();
                    toggleRegisterMode();
                    break;
                case R.id.btn_get_verification_code://获取手机验证码
                    requestVerificationCode(String.valueOf(phoneEdit.getText()), true);//获取验证码
                    break;
                case R.id.tv_look://非常朴素的看一看
                    ActivityNavigator.startActivity(getBaseActivity(), AddSheetActivity.class, "is_first", true);
                    trackLookaroundClick();
                    break;
                case R.id.btn_weixin_login:// 微信登录
                    loginByWeixin();
                    trackWechatLoginClick();
                    break;
                case R.id.iv_ic_back://返回或者退出
                    trackBackClick();
                    // With phoneMode set, back closes the page. Otherwise it only toggles the
                    // layout and the page stays open.
                    if(phoneMode){
                        getBaseActivity().finish();
                    }else{
                        toggleRegisterMode();
                    }
                    break;
                case R.id.tv_aleady_regist://已注册，去登录
                    HashMap<String,Object> extras = new HashMap<>();
                    extras.put("have_a_look_visible", false);
                    extras.put("regist_visible", true);//从注册页面进入，需要将注册标签设为可见
                    //打上标记，用来区分是从登录页面过来的还是从注册页面过来的
                    extras.put("start_from_register", true);
                    ActivityNavigator.startActivity(getBaseActivity(), LoginActivity.class,extras);
                    break;
                case R.id.btn_qq_login:// qq登录
                    loginByQq();
                    trackQqLoginClick();
                    break;
            }
        }
    };

    @Override
    protected void thirdPartyLogin(AuthModel authModel, String platform) {
        // Every platform's reply, QQ as well as Weixin, goes to weixinRegCallback, which hands
        // status 0000 to onRegisterSuccess.
        ApiRequests.thirdPartyLogin(getModel().buildThirdPartyRequest(authModel, platform), weixinRegCallback, getBaseActivity().hashCode());
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        // Only the visible mode's fields are re-checked, whichever field changed; an edit in the
        // hidden layout still re-checks the visible one.
        @Override
        public void afterTextChanged(Editable arg0) {
            if (phoneMode) {
                refreshPhoneState();//手机控件是否可用
            } else {
                refreshEmailState();//邮箱控件是否可用
            }
        }
    };
    /**
     * Handles third-party login replies: the loading view is hidden for any status, then success
     * goes to onRegisterSuccess, while failure shows the message and logs weixin_reg_fail.
     */
    private ApiCallback weixinRegCallback = new ApiCallback<RespTBase<HpUser>>() {
        @Override
        public void finish(RespTBase<HpUser> result) {
            onWeixinResult(result);
        }

        public void onWeixinResult(RespTBase<HpUser> hpUser) {
            getBaseActivity().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(hpUser.getStatus())) {
                onRegisterSuccess(hpUser.getData());
            } else {
                // Prefixing an empty string turns a null message into the text null instead of
                // passing null on.
                Toast.makeText(getBaseActivity(), "" + hpUser.getMessage(), Toast.LENGTH_SHORT).show();
                EventTracker.trackEvent(getBaseActivity(), "weixin_reg_fail");
            }
        }
    };

    public RegisterPresenter(RegistView view) {
        super(view);
        // Field initializers, preferences included, have run by now, so initViews can read them;
        // initViews does not touch the model, which is set afterwards and must be in place before
        // thirdPartyLogin or onRegisterSuccess use it.
        initViews();
        setModel(new RegisterModel());
    }

    private void initViews() {
        TintTextView registView = (TintTextView) getView().getView(R.id.tv_regist);
        // Stays disabled until refreshPhoneState or refreshEmailState finds valid input.
        registView.setEnabled(false);
        registView.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public Drawable getTintDrawable() {
                // The tint background is a solid drawable built from the theme's text and
                // background colours plus the four_dp dimension in pixels.
                int confer = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
                int textColor = ThemeColor.getTextColor();
                int bgColor = ThemeColor.getBgColor();
                return ThemeColor.getSolidDrawable(textColor,bgColor,confer);
            }
        });
        registView.setTintBackground(registView.getDrawable());
        registView.setOnClickListener(clickListener);

        getView().getView(R.id.tv_change_regist).setOnClickListener(clickListener);

        backLink.init();
        backLink.setOnClickListener(clickListener);

        agreeText = (TextView) getView().getView(R.id.tv_agree);
        agreeCheckBox = (CheckBox)getView().getView(R.id.cb_agree);
        // The code button also starts disabled; on each edit, refreshPhoneState passes the phone
        // text and its readiness to it.
        getView().getView(R.id.btn_get_verification_code).setEnabled(false);
        getView().getView(R.id.btn_get_verification_code).setOnClickListener(clickListener);

        setupAgreementText();

        getView().getView(R.id.tv_look).setOnClickListener(clickListener);

        getView().getView(R.id.iv_ic_back).setOnClickListener(clickListener);

        getView().getView(R.id.tv_aleady_regist).setOnClickListener(clickListener);

        // All five fields share one watcher, so any edit runs the check for the current mode.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        emailEdit.addTextChangedListener(textWatcher);
        emailPasswordEdit.addTextChangedListener(textWatcher);

        // When Weixin is unavailable, the button is hidden and gets no listener.
        if(isWeixinAvailable()){
            getView().getView(R.id.btn_weixin_login).setVisibility(View.VISIBLE);
            getView().getView(R.id.btn_weixin_login).setOnClickListener(clickListener);
        }else{
            getView().getView(R.id.btn_weixin_login).setVisibility(View.GONE);
        }

        TextView tipView = (TextView)getView().getView(R.id.tv_tip);
        tipView.setText(R.string.register_by_other_way);

        setupQqLogin();


    }




    private void setupQqLogin() {
        // QQ login is offered only when the package name matches and the market channel is not
        // Google; in both excluded cases the whole rl_qq_login row is hidden, while the allowed
        // case reveals btn_qq_login.
        final boolean showQQ =  "com.selravo.wjz".equals(getBaseActivity().getPackageName());//如果是相同的包的话，才显示qq第三方登录
        ApplicationInfo appInfo = null;
        if (showQQ) {
            try {
                appInfo = getBaseActivity().getPackageManager().getApplicationInfo(getBaseActivity().getPackageName(),
                        PackageManager.GET_META_DATA);
                // If the lookup returns null, or anything in this block throws, the QQ controls
                // keep the visibility the layout gives them.
                if(appInfo==null)
                    return;//取不到则不设置

                String channelName = MyApplication.getAppComponent().getChannelHolder().getChannel();
                if (!MarketChannel.MARKET_GOOGLE.getChannelName().equals(channelName)) {//google不显示qq登录
                    getView().getView(R.id.btn_qq_login).setVisibility(View.VISIBLE);
                    getView().getView(R.id.btn_qq_login).setOnClickListener(clickListener);
                } else {
                    getView().getView(R.id.rl_qq_login).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getView().getView(R.id.rl_qq_login).setVisibility(View.GONE);
        }
    }

    /**
     * Sets phoneMode and the layouts directly, without the toggle's animation or the state
     * refresh. The login tips are hidden too.
     */
    public void switchToPhoneRegister() {
        // The back icon and the register button's enabled state are left as they are.
        phoneMode = true;

        getView().setText(R.id.tv_change_regist,getBaseActivity().getString(R.string.regist_by_email));
        mobileLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.GONE);

        getView().getView(R.id.tv_qq_login_tip).setVisibility(View.GONE);
        getView().getView(R.id.tv_wechat_login_tip).setVisibility(View.GONE);

    }


    /**
     * The tracking methods pick the event name from guestMode and phoneMode. Guest visitors get
     * the Guest_ prefix.
     */
    private void trackBackClick(){
        if(guestMode){
            if(phoneMode)
                Analytics.trackEvent( "Guest_MobileRegisterPage_Back");
            else{
                Analytics.trackEvent( "Guest_MailRegisterPage_Back");
            }
        }else{
            if(phoneMode)
                Analytics.trackEvent( "MobileRegisterPage_Back");
            else{
                Analytics.trackEvent( "MailRegisterPage_Back");
            }
        }
    }


    private void trackRegisterClick(){
        if(guestMode){
            if(phoneMode)
                Analytics.trackEvent( "Guest_MobileRegisterPage_Register");
            else{
                Analytics.trackEvent( "Guest_MailRegisterPage_Register");
            }
        }else{
            if(phoneMode)
                Analytics.trackEvent( "MobileRegisterPage_Register");
            else{
                Analytics.trackEvent( "MailRegisterPage_Register");
            }
        }

    }


    /**
     * Unlike the other tracking methods, this ignores guestMode, so guests log the same names as
     * members.
     */
    private void trackLookaroundClick(){
        if(phoneMode)
            Analytics.trackEvent( "MobileRegisterPage_Lookaround");
        else{
            Analytics.trackEvent( "MailRegisterPage_Lookaround");
        }

    }

    private void trackChangeRegisterClick(){
        if(guestMode){
            if(phoneMode)
                Analytics.trackEvent( "Guest_MobileRegisterPage_Mail");
            else{
                Analytics.trackEvent( "Guest_MailRegisterPage_Mobile");
            }
        }else{
            if(phoneMode)
                Analytics.trackEvent( "MobileRegisterPage_Mail");
            else{
                Analytics.trackEvent( "MailRegisterPage_Mobile");
            }
        }

    }

    private void trackQqLoginClick(){
        if(guestMode){
            if(phoneMode)
                Analytics.trackEvent( "Guest_MobileRegisterPage_QQ");
            else{
                Analytics.trackEvent( "Guest_MailRegisterPage_QQ");
            }
        }else{
            if(phoneMode)
                Analytics.trackEvent( "MobileRegisterPage_QQ");
            else{
                Analytics.trackEvent( "MailRegisterPage_QQ");
            }
        }

    }

    private void trackWechatLoginClick(){
        if(guestMode){
            if(phoneMode)
                Analytics.trackEvent( "Guest_MobileRegisterPage_Wechat");
            else{
                Analytics.trackEvent( "Guest_MailRegisterPage_Wechat");
            }
        }else{
            if(phoneMode)
                Analytics.trackEvent( "MobileRegisterPage_Wechat");
            else{
                Analytics.trackEvent( "MailRegisterPage_Wechat");
            }
        }


    }



    /**
     * A missing checkbox counts as agreed; an unticked one shows the no-permission tip and returns
     * false.
     */
    private boolean checkAgreement() {
        boolean flag = true;
        if(agreeCheckBox!=null && !agreeCheckBox.isChecked()){
            String tips = getBaseActivity().getResources().getString(R.string.agree_no_permission_tips);
            ToastUtil.getInstance().show(tips);
            return false;
        }

        return flag;
    }

    /**
     * Swaps the two layouts with slide animations, flips phoneMode, re-checks the new mode's
     * fields, updates the switch label and back icon, and logs a page point. Together with the
     * click listener: in email mode the icon is always the back arrow and pressing it returns to
     * phone mode, while in phone mode the icon is the arrow only when showBackIcon is set and
     * pressing it closes the page.
     */
    public void toggleRegisterMode() {
        ImageView backImageButton = (ImageView)getView().getView(R.id.iv_ic_back);
        if (phoneMode) {
            // The incoming layout is made visible before its animation starts; the outgoing one is
            // set to GONE only after its animation has been started.
            emailLayout.setVisibility(View.VISIBLE);

            Animation  animation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_left_out);
            mobileLayout.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_right_in);
            emailLayout.startAnimation(animation);
            mobileLayout.setVisibility(View.GONE);

            getView().setText(R.id.tv_change_regist,getBaseActivity().getString(R.string.regist_by_phone));;
            phoneMode = false;
            refreshEmailState();//邮箱模式

            backImageButton.setImageResource(R.drawable.ic_back_gray);

            PointTracker.track(com.selravo.wjz.statistics.PointIds.REGISTER.emailRegisterPage());
        } else {
            mobileLayout.setVisibility(View.VISIBLE);

            Animation  animation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_right_out);
            emailLayout.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_left_in);
            mobileLayout.startAnimation(animation);

            emailLayout.setVisibility(View.GONE);
            getView().setText(R.id.tv_change_regist,getBaseActivity().getString(R.string.regist_by_email));

            phoneMode = true;
            mobileLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            refreshPhoneState();//手机模式

            if(showBackIcon){
                backImageButton.setImageResource(R.drawable.ic_back_gray);
            }else{
                backImageButton.setImageResource(R.drawable.ic_close_gray);
            }

            PointTracker.track(com.selravo.wjz.statistics.PointIds.REGISTER.mobileRegisterPage());
        }
    }

    public boolean isPhoneMode() {
        return phoneMode;
    }

    /**
     * Takes effect only at the next switch into phone mode; the icon already shown is not changed.
     */
    public void setShowBackIcon(boolean showBackIcon) {
        this.showBackIcon = showBackIcon;
    }

    /**
     * Sends registerParams and, on status 0000, completes the returned user before saving it:
     * account and password come from registerParams as they are when the reply arrives, plus the
     * country code and device id. Any other status only shows the server message.
     */
    private void register() {
        ApiRequests.register(registerParams, new ApiCallback<RespTBase<HpUser>>() {
            @Override
            public void finish(RespTBase<HpUser> result) {
                onRegisterResult(result);
            }


            public void onRegisterResult(RespTBase<HpUser> hpUserRespTBase) {
                if ("0000".equalsIgnoreCase(hpUserRespTBase.getStatus())) {
                    EventTracker.trackEvent(getBaseActivity(),"reg_success");

                    // getData().getUser() is dereferenced without a check, so a success reply must
                    // carry a user.
                    hpUserRespTBase.getData().getUser().setAccount(registerParams.getAccount());
                    hpUserRespTBase.getData().getUser().setPassword(registerParams.getPasswd());
                    hpUserRespTBase.getData().getUser().setCountry_code(countryCode);
                    hpUserRespTBase.getData().getUser().setObode(AppConfig.getInstance().getDeviceId());
                    UserManager.getInstance().saveUser(hpUserRespTBase.getData(), false);
                    PresenterController.getInstance().setHandWorkLogin(true);
                    openMainView();
                } else {
                    getBaseActivity().showToast(hpUserRespTBase.getMessage());

                }
            }
        }, getBaseActivity().hashCode());
    }


    /**
     * 打开首页
     */
    private void openMainView() {
        // MainViewActivity is started only when the stack holds none, so no second copy is pushed;
        // then every activity except the main view, this page included, is finished.
        if(ActivityStack.getInstance().findByClassName("com.selravo.wjz.activity.MainViewActivity")==null){
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        UserManager.getInstance().setLoginState(false);
        ActivityStack.getInstance().finishAllExceptMainView();


    }


    private void setupAgreementText(){

        // The last four characters of agree_text become the terms link and the last four of secret
        // the privacy link, both coloured #41a1db. For a 10-character string the span covers
        // offsets 6 to 10; a string shorter than four characters gives a negative start, and
        // setSpan throws.
        String firstPart = getBaseActivity().getString(R.string.agree_text);
        SpannableString secondPart = new SpannableString(firstPart);

        secondPart.setSpan(new AgreementLinkSpan(this),firstPart.length()-4,firstPart.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondPart.setSpan(new ForegroundColorSpan(Color.parseColor("#41a1db")),firstPart.length()-4,firstPart.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String thirdPartString = getBaseActivity().getString(R.string.secret);

        SpannableString thirdPart = new SpannableString(thirdPartString);
        thirdPart.setSpan(new PrivacyLinkSpan(this),thirdPartString.length()-4,thirdPartString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        thirdPart.setSpan(new ForegroundColorSpan(Color.parseColor("#41a1db")),thirdPartString.length()-4,thirdPartString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clearing and then appending keeps each part's spans, with the plain and string placed
        // between them.
        agreeText.setText("");
        agreeText.append(secondPart);
        agreeText.append(getBaseActivity().getString(R.string.and));
        agreeText.append(thirdPart);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(agreeText, Linkify.ALL);

        /***********************复选框设置************************/
        if(agreeCheckBox!=null && preferences!=null){
            // The listener is attached only after setChecked, so restoring the saved state does
            // not write it straight back.
            boolean checked = preferences.get("regist_agree",false);
            agreeCheckBox.setChecked(checked);//默认没同意
            agreeCheckBox.setOnCheckedChangeListener(CheckedChangeListener.create(this));
        }

    }


    public void setLookVisible(boolean isVisible) {
        getView().getView(R.id.tv_look).setVisibility(isVisible?View.VISIBLE:View.GONE);
    }



    private void refreshPhoneState(){//手机按钮是否可用
        TimerButton codeButton = (TimerButton)getView().getView(R.id.btn_get_verification_code);

        String num = phoneEdit.getText().toString();
        // At least 11 characters enable the code button; the register button also needs a password
        // of at least 6 and a code of at least 4. Example: an 11-digit number, a 6-character
        // password and a 3-digit code leave registration disabled.
        boolean clickAble = num.length() >= 11;//手机号是否大于11位
        codeButton.updateState(num,clickAble);
        if (clickAble) {
            if (passwordEdit.getText().length() >= 6 && codeEdit.getText().length() >= 4) {
                getView().getView(R.id.tv_regist).setEnabled(true);//可用
            } else {
                getView().getView(R.id.tv_regist).setEnabled(false);//不可用
            }
        } else {
            getView().getView(R.id.tv_regist).setEnabled(false);//不可用
        }

    }

    private void refreshEmailState(){//邮箱按钮是否可用
        boolean clickable = false;
        String text = emailEdit.getText().toString();
        // Registration needs an address that StringUtils.isValidEmail accepts and a password of at
        // least 6 characters; the code field plays no part in email mode.
        if (StringUtils.isValidEmail(text)) {
            if (emailPasswordEdit.getText().length() >= 6) {
                clickable = true;
            }
        }

        if(clickable){
            getView().getView(R.id.tv_regist).setEnabled(true);
        }else{
            getView().getView(R.id.tv_regist).setEnabled(false);
        }
    }

    /**
     * Completes third-party registration: saves the user, records the login type and account
     * details from the model's AuthModel, syncs the account, then brings up the main view the same
     * way openMainView does.
     */
    private void onRegisterSuccess(HpUser userInfo){

        EventTracker.trackEvent(getBaseActivity(),"reg_success");

        UserManager.getInstance().saveUser(userInfo,false);

        AuthModel authModel = getModel().getAuthModel();

        String type = getModel().getLoginType();
        // Type qq stores login type 1 with openId and name, weixin stores 2 with openId, unionId
        // and name, and any other type stores neither; a null type would make this String switch
        // throw NullPointerException.
        switch (type){
            case "qq":
                UserManager.getInstance().setLoginType(1);
                UserManager.getInstance().setThirdPartyInfo(authModel.getOpenId(),
                        authModel.getName());
                break;
            case "weixin":
                UserManager.getInstance().setLoginType(2);
                UserManager.getInstance().setWeixinInfo(authModel.getOpenId(), authModel.getUnionId(),
                        authModel.getName());
                break;
            default:
                break;

        }


        AccountLogic.getInstance().syncAccount();
        PresenterController.getInstance().setHandWorkLogin(true);

        if(ActivityStack.getInstance().findByClassName("com.selravo.wjz.activity.MainViewActivity")==null){
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        UserManager.getInstance().setLoginState(false);
        ActivityStack.getInstance().finishAllExceptMainView();

    }

    /**
     * In this class guestMode only selects the Guest_ event names.
     */
    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    /**
     * 是游客模式
     */
    private boolean guestMode = false;//true表示游客模式

    /**
     * Set in initViews and read by setupAgreementText, which initViews calls after assigning both
     * fields.
     */
    private TextView agreeText;

    private CheckBox agreeCheckBox;


    /**
     * Non-static inner class, so each instance belongs to a presenter and subclasses outside this
     * file construct it with presenter.super(). onClick does nothing here; subclasses supply the
     * navigation.
     */
    class LinkSpan extends ClickableSpan{
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links draw in the paint's link colour, without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * Instance initializers run after super(view) and before the constructor body, so this is
     * ready when initViews restores the checkbox. It is package-private so that
     * CheckedChangeListener can write regist_agree to it.
     */
    PreferenceStore preferences = new PreferenceStore(getBaseActivity());

}
