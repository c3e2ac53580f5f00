package com.selravo.wjz.mvp.query;

import com.selravo.wjz.model.api.AuthModel;

import java.util.HashMap;

/**
 * Model of the sign-up screen: the third-party user being signed up and its platform.
 */
public class RegisterModel extends PresenterModel {

    private AuthModel authModel;
    private String loginType;

    /**
     * The third-party sign-in request; remembers the user and the platform ("qq"/"weixin").
     */
    public HashMap<String, Object> buildThirdPartyRequest(AuthModel authModel, String platform) {
        this.authModel = authModel;
        this.loginType = platform;
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("openid", authModel.getOpenId());
        params.put("unionid", authModel.getUnionId());
        params.put("nickname", authModel.getName());
        return params;
    }

    public AuthModel getAuthModel() {
        return authModel;
    }

    public String getLoginType() {
        return loginType;
    }
}
