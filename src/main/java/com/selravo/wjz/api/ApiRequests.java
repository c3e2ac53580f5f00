/*
 * Builds a parameter map for each server call and funnels every call through send. send starts an
 * ApiTask with the path, the method and the task id, then uses Gson to turn the JSON string the
 * task returns into the type the caller asked for. Most calls start from userParams, which adds
 * the signed-in uid and any token. The constant list, boot picture, left menu, SMS code, sign-up
 * and both sign-in calls build their maps without it. Generic reply types are passed as TypeToken
 * types so Gson keeps their type arguments.
 */
package com.selravo.wjz.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.LabelSetAlways;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBillShareInvite;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.observer.AppConfig;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * The app's server calls. Each one sends its path and params through an ApiTask (the last
 * argument, the caller's hashCode, is the task id that event 36 releases) and hands the reply,
 * read as the callback's type, to the callback on the main thread. Status "0000" is success.
 */
public class ApiRequests {
    /**
     * GET is taken from ApiTask's default rather than fixed. send compares each request type
     * against it, so any other value, such as POST's 2, produces a false flag in the ApiTask call.
     */
    private static final int GET = ApiTask.defaultRequestType;
    private static final int POST = 2;

    public static void requestConstList(ApiCallback<RespConstList> callback, int taskId) {
        send("/base/const_list", new HashMap<String, Object>(), GET, RespConstList.class, callback, taskId);
    }

    public static void requestBootPic(ApiCallback<RespBootPic> callback, int taskId) {
        send("/base/boot_pic", new HashMap<String, Object>(), GET, RespBootPic.class, callback, taskId);
    }

    public static void requestLeftMenu(ApiCallback<RespTBase<List<RespConstList.Left_menu_defineModel>>> callback, int taskId) {
        // The anonymous TypeToken subclass keeps the List element type, which a plain class
        // literal would lose to erasure.
        send("/base/left_menu", new HashMap<String, Object>(), GET, new TypeToken<RespTBase<List<RespConstList.Left_menu_defineModel>>>() {
        }.getType(), callback, taskId);
    }

    public static void requestBudgetAdvice(long userId, String updateTime, ApiCallback<RespBudgetAdviceList> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        // userParams has already set uid to the signed-in user. This put replaces that value with
        // the given userId, since the map keeps one value per key.
        params.put("uid", userId);
        params.put("update_time", updateTime);
        send("/campaign/budget_advice", params, GET, RespBudgetAdviceList.class, callback, taskId);
    }

    public static void requestUserSetting(ApiCallback<RespUserSetting> callback, int taskId) {
        send("/user/setting", userParams(), GET, RespUserSetting.class, callback, taskId);
    }

    public static void requestExchangeRate(String from, String to, long sheetId, ApiCallback<RespTBase<LinkedTreeMap<String, Object>>> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("from", from);
        params.put("to", to);
        params.put("user_sheet_id", sheetId);
        // The reply's data is left as Gson's LinkedTreeMap of raw values, so any number in it
        // arrives as a Double.
        send("/base/exchange_rate", params, GET, new TypeToken<RespTBase<LinkedTreeMap<String, Object>>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Sends the feedback text and its files (multipart).
     */
    public static void sendFeedback(ReqFeedback request, ApiCallback<RespTBase<RespMonthStatClass>> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("content", request.getContent());
        params.put("contact", request.getContact());
        List<String> files = request.getFiles();
        // Each path becomes a File under key file0, file1 and so on, in list order. A null list
        // sends no files.
        for (int i = 0; files != null && i < files.size(); i++) {
            params.put("file" + i, new File(files.get(i)));
        }
        send("/user/feedback", params, POST, new TypeToken<RespTBase<RespMonthStatClass>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Sign-up with an account (phone with its SMS code, or e-mail) and password.
     */
    public static void register(ReqLogin request, ApiCallback<RespTBase<HpUser>> callback, int taskId) {
        // toParams flattens the request object into a map, so the server receives the object's
        // serialized field names as keys.
        send("/user/register", toParams(request), POST, new TypeToken<RespTBase<HpUser>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Sign-in with account and password.
     */
    public static void login(ReqLogin request, ApiCallback<RespTBase<HpUser>> callback, int taskId) {
        send("/user/login", toParams(request), POST, new TypeToken<RespTBase<HpUser>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Sign-in with a QQ or WeChat user (RegisterModel.buildThirdPartyRequest).
     */
    public static void thirdPartyLogin(HashMap<String, Object> request, ApiCallback<RespTBase<HpUser>> callback, int taskId) {
        send("/user/third_login", request, POST, new TypeToken<RespTBase<HpUser>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Texts a code to the phone; {@code register}: for a sign-up (type 1).
     */
    public static void requestSmsCode(String phone, boolean register, ApiCallback<RespBase> callback, int taskId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // type is 1 when register is true and 2 otherwise.
        params.put("type", register ? 1 : 2);
        send("/user/sms_code", params, POST, RespBase.class, callback, taskId);
    }

    /**
     * Serializes the object and reads it back as a map. The keys are Gson's field names, fields
     * Gson skips (null ones by default) are absent, and every number becomes a Double, so an int
     * field of 5 is held as 5.0.
     */
    private static HashMap<String, Object> toParams(Object request) {
        return new Gson().fromJson(new Gson().toJson(request), new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    /**
     * The user's label groups with their labels, and the always-used labels.
     */
    public static void requestLabels(ApiCallback<RespTBase<LabelsList.LabelsData>> callback, int taskId) {
        send("/label/list", userParams(), GET, new TypeToken<RespTBase<LabelsList.LabelsData>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Takes a raw callback, so the reply parsed as LabelAddAlways data is handed over without a
     * type check against the callback.
     */
    public static void setAlwaysUseLabel(String name, ApiCallback callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("name", name);
        send("/label/always_add", params, POST, new TypeToken<RespTBase<LabelSetAlways.LabelAddAlways>>() {
        }.getType(), callback, taskId);
    }

    public static void cancelAlwaysUseLabel(long id, ApiCallback callback, int taskId) {
        HashMap<String, Object> params = userParams();
        // The label id goes as a string here, while the sheet calls below send numeric ids.
        params.put("id", "" + id);
        send("/label/always_cancel", params, POST, RespBase.class, callback, taskId);
    }

    public static void deleteLabel(long id, ApiCallback callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("id", "" + id);
        send("/label/delete", params, POST, RespBase.class, callback, taskId);
    }

    /**
     * Sends the sheets (JSON) and the ids to sync with the operation that follows (SheetSyncTask);
     * the reply lists the user's sheets on the server.
     */
    public static void syncSheets(String sheets, List<Long> ids, int op, ApiCallback<RespTBase<RespSyncData>> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("sheets", sheets);
        // Ids are joined as comma-separated text, so [3, 7] is sent as "3,7" and an empty list as
        // an empty string.
        params.put("ids", TextUtils.join(",", ids));
        params.put("op", op);
        send("/sheet/sync", params, POST, new TypeToken<RespTBase<RespSyncData>>() {
        }.getType(), callback, taskId);
    }

    /**
     * Asks the server to keep a backup of the sheet.
     */
    public static void backupUserSheet(long userSheetId, ApiCallback<RespBase> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("user_sheet_id", userSheetId);
        send("/sheet/backup", params, POST, RespBase.class, callback, taskId);
    }

    /**
     * The user leaves a joint sheet.
     */
    public static void deleteUserSheet(long userSheetId, ApiCallback<RespBase> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("user_sheet_id", userSheetId);
        send("/sheet/unbind", params, POST, RespBase.class, callback, taskId);
    }

    /**
     * Invites the user of an account (phone or e-mail) into the sheet.
     */
    public static void inviteAccount(String account, long userSheetId, ApiCallback<RespBillShareInvite> callback, int taskId) {
        HashMap<String, Object> params = userParams();
        params.put("account", account);
        params.put("user_sheet_id", userSheetId);
        send("/sheet/invite", params, POST, RespBillShareInvite.class, callback, taskId);
    }

    /**
     * The reply JSON of a bare result code, e.g. 97 gives {"status":"0097"}.
     */
    public static Object parseToJson(Integer resultCode) {
        RespBase model = new RespBase();
        // %04d pads to at least four digits, so 97 becomes "0097", while 12345 keeps all five
        // digits.
        model.setStatusMessage(String.format("%04d", resultCode), "");
        // Returns the JSON text, typed as Object.
        return new Gson().toJson(model);
    }

    /**
     * The signed-in user's uid and token, which the server's per-user calls read.
     */
    public static HashMap<String, Object> userParams() {
        HashMap<String, Object> params = new HashMap<>();
        // uid is always put in the map, even when it is the same as an explicit uid a caller adds
        // later. The token is added only when non-empty, so an empty or missing token is left out
        // rather than sent blank.
        params.put("uid", UserManager.getInstance().getUid());
        String token = AppConfig.getInstance().getToken();
        if (StringUtils.isNotEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    private static <T> void send(String key, HashMap<String, Object> params, int requestType, final Type type, final ApiCallback<T> callback, int taskId) {
        // The inner callback receives the raw JSON from the task and parses it before handing it
        // on. Its count methods pass straight through, so the task reads and updates the counts
        // kept on the caller's callback. The flag after requestType is true only for GET.
        new ApiTask(key, params, new com.selravo.wjz.network.http.ApiCallback<String>() {
            @Override
            public void finish(String json) {
                // A reply that does not fit type makes fromJson throw here, before the caller's
                // finish runs.
                callback.finish(new Gson().<T>fromJson(json, type));
            }

            @Override
            public int getExecuteCount() {
                return callback.getExecuteCount();
            }

            @Override
            public void setExecuteCount(int executeCount) {
                callback.setExecuteCount(executeCount);
            }

            @Override
            public int getCount() {
                return callback.getCount();
            }
        }, requestType, requestType == GET, taskId).execute();
    }
}
