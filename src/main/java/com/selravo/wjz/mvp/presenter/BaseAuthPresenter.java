package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.caimi.point.PointTracker;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.query.RegisterModel;
import com.selravo.wjz.mvp.view.RegistView;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.statistics.PointIds;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.ui.view.ToastUtil;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Base of the sign-up presenter: the phone and e-mail forms, the request built from them, the SMS
 * code, and QQ/WeChat sign-in (also used by the sign-in and launch-hub presenters).
 */
public abstract class BaseAuthPresenter extends BasePresenter<RegistView, RegisterModel> {

    static final String QQ_APP_ID = "qq_app_id";
    static final String WEIXIN_APP_ID = "weixin_app_id";

    /** The back/close icon. */
    protected final BackLink backLink;
    protected final EditText phoneEdit;
    protected final EditText codeEdit;
    protected final EditText passwordEdit;
    protected final EditText emailEdit;
    protected final EditText emailPasswordEdit;
    protected final View emailLayout;
    protected final View mobileLayout;
    /** True while the phone form shows (see RegisterPresenter). */
    protected boolean phoneMode = true;
    protected ReqReg registerParams;
    protected String countryCode = "86";

    public BaseAuthPresenter(RegistView view) {
        super(view);
        backLink = new BackLink(view.getView(R.id.iv_ic_back));
        phoneEdit = view.getView(R.id.et_regist_phone);
        codeEdit = view.getView(R.id.et_regist_code);
        passwordEdit = view.getView(R.id.et_regist_phone_password);
        emailEdit = view.getView(R.id.et_regist_email);
        emailPasswordEdit = view.getView(R.id.et_regist_email_password);
        emailLayout = view.getView(R.id.ll_regist_email);
        mobileLayout = view.getView(R.id.ll_regist_phone);
    }

    @Override
    protected Base getBaseActivity() {
        return super.getBaseActivity();
    }

    public void init() {
        PointTracker.track(PointIds.REGISTER.mobileRegisterPage());
    }

    /**
     * The account of the form shown: a phone number of digits, or a valid e-mail address.
     */
    protected boolean validateInput() {
        if (phoneMode && !TextUtils.isDigitsOnly(phoneEdit.getText())) {
            ToastUtil.getInstance().show(getBaseActivity().getString(R.string.invalid_phone));
            return false;
        }
        if (!phoneMode && !StringUtils.isValidEmail(emailEdit.getText().toString())) {
            ToastUtil.getInstance().show(getBaseActivity().getString(R.string.invalid_email));
            return false;
        }
        return true;
    }

    /**
     * Builds the sign-up request from the form shown.
     */
    protected void prepareRegister() {
        registerParams = AppUtils.buildRegRequest();
        if (phoneMode) {
            registerParams.setAccount(phoneEdit.getText().toString());
            registerParams.setPasswd(passwordEdit.getText().toString());
            registerParams.setCode(codeEdit.getText().toString());
        } else {
            registerParams.setAccount(emailEdit.getText().toString());
            registerParams.setPasswd(emailPasswordEdit.getText().toString());
        }
    }

    /**
     * Asks the server to text a code to the phone; the button counts down meanwhile.
     */
    protected void requestVerificationCode(String phone, boolean register) {
        ((TimerButton) getView().getView(R.id.btn_get_verification_code)).start();
        ApiRequests.requestSmsCode(phone, register, new ApiCallback<RespBase>() {
            @Override
            public void finish(RespBase result) {
                if (!"0000".equals(result.getStatus())) {
                    ToastUtil.getInstance().show(result.getMessage());
                }
            }
        }, getBaseActivity().hashCode());
    }

    protected boolean isWeixinAvailable() {
        return isWeixinInstalled(getBaseActivity());
    }

    protected void loginByWeixin() {
        loginByWeixin(getBaseActivity());
    }

    protected void loginByQq() {
        loginByQq(getBaseActivity());
    }

    /**
     * Signs in the user a third-party sign-in handed back.
     */
    protected void thirdPartyLogin(AuthModel authModel, String platform) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No QQ or WeChat sign-in result is handed back through here.
    }

    public void onDestroy() {
        detach();
    }

    static boolean isWeixinInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID).isWXAppInstalled();
    }

    /**
     * WeChat sign-in; without WeChat on the phone it only says so.
     */
    static void loginByWeixin(Base activity) {
        if (!isWeixinInstalled(activity)) {
            ToastUtil.getInstance().show(activity.getString(R.string.weixin_not_installed));
        }
    }

    static void loginByQq(final Base activity) {
        Tencent.createInstance(QQ_APP_ID, activity).login(activity, "all", new IUiListener() {
            @Override
            public void onCancel() {
                ToastUtil.getInstance().show(activity.getString(R.string.qq_login_cancel));
            }
        });
    }

    /**
     * The back/close icon of the sign-up screen.
     */
    protected static class BackLink {
        private final View view;

        BackLink(View view) {
            this.view = view;
        }

        void init() {
            view.setVisibility(View.VISIBLE);
        }

        void setOnClickListener(View.OnClickListener listener) {
            view.setOnClickListener(listener);
        }
    }
}
