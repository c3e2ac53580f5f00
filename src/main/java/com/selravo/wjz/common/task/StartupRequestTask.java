/*
 * Sends the startup requests (constant list, boot pictures, left menu and, for a logged-in user
 * whose check is due, budget advice) and signals completion once every expected response has
 * arrived. Each request owns one bit. Its handler ORs that bit into completedFlags and calls
 * finishIfDone. When the two masks are equal, finishIfDone posts event 36 with this task's hash
 * code and calls the callback. Every handler sets its bit before checking the status, so a reply
 * whose status is not "0000" still counts as done. With no callback, execute sends nothing and
 * sets the four base bits directly.
 */
package com.selravo.wjz.common.task;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.logic.CirclePointLogic;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.JsonUtils;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.ShareConfig;
import com.selravo.wjz.utils.SheetIdStore;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动时的初始化请求
 */
public class StartupRequestTask implements Task {

    /**
     * Used as the log tag in finishIfDone.
     */
    private final String eventName = "TaskRequestEvent";
    private BitmapCallback<Task> callback;

    /**
     * One bit per request: 1, 2, 4, 8 and 16. expectedFlags says which bits to wait for, and
     * completedFlags collects them.
     */
    private final int bootPicFlag = 1;
    private final int adviceFlag = 1 << 1;
    private final int constListFlag = 1 << 2;
    private final int leftMenuFlag = 1 << 3;
    private final int budgetFlag = 1 << 4;

    /**
     * budgetFlag is left out here. requestBudgetAdvice adds it only when it sends the request.
     */
    private int expectedFlags = bootPicFlag | adviceFlag | constListFlag | leftMenuFlag;
    /**
     * Never cleared, so a second execute on the same instance starts with the earlier bits still
     * set.
     */
    private int completedFlags = 0;

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        if (callback != null) {
            // The same hashCode value goes with every request here and with event 36, tying them
            // to this instance.
            requestConstList();
            requestBootPic();
            // No advice request is sent; its bit is set at once so the expected mask can still be
            // reached.
            skipAdvice();
            requestLeftMenu();
            requestBudgetAdvice();
        } else {
            // With the four base bits set and budgetFlag not yet in expectedFlags, finishIfDone
            // matches immediately.
            completedFlags |= bootPicFlag;
            completedFlags |= adviceFlag;
            completedFlags |= constListFlag;
            completedFlags |= leftMenuFlag;
            finishIfDone();
        }
    }

    private void skipAdvice() {
        completedFlags |= adviceFlag;
        finishIfDone();
    }

    private void requestBudgetAdvice() {
        // A user id of 0 or below resets expectedFlags to the four base bits and sends no budget
        // request.
        if (UserManager.getInstance().getUserId() <= 0) {
            expectedFlags = bootPicFlag | adviceFlag | constListFlag | leftMenuFlag;
            return;
        }
        final PreferenceStore store = new PreferenceStore(MyApplication.getInstance());
        final long userId = UserManager.getInstance().getUserId();
        long lastTime = 0;
        String updateTime = "0";
        // The preference holds a JSON map from user id to "updateTime,lastTime". With no entry,
        // updateTime stays "0" and lastTime stays 0.
        String spValue = store.get("/campaign/budget_advice", "");
        if (!TextUtils.isEmpty(spValue)) {
            HashMap<String, String> mapValue = (HashMap<String, String>) JsonUtils.fromJson(spValue, HashMap.class);
            if (mapValue.containsKey(String.valueOf(userId))) {
                String value = mapValue.get(String.valueOf(userId));
                // For a value "A,B", updateTime becomes A formatted as yyyy-MM-dd HH:mm:ss and
                // lastTime becomes B. A value without a comma leaves both defaults.
                if (value.contains(",")) {
                    String[] array = value.split(",");
                    updateTime = array[0];
                    String lastTimeString = array[1];
                    // An empty first part, as in ",B", leaves updateTime empty, and it is later
                    // sent as "0".
                    if (!TextUtils.isEmpty(updateTime))
                        updateTime = DateUtils.formatTime(Long.valueOf(updateTime), "yyyy-MM-dd HH:mm:ss");
                    lastTime = Long.valueOf(lastTimeString);
                }
            }
        }
        // Sends only when currentTime(true) is at least 86,400,000 (24*60*60*1000) past lastTime.
        // When it is not due, budgetFlag stays out of expectedFlags, so completion does not wait
        // for it.
        if (lastTime >= 0 && DateUtils.currentTime(true) - lastTime >= 24 * 60 * 60 * 1000) {
            // Added before the request goes out, so finishIfDone cannot match until this response
            // sets the same bit.
            expectedFlags |= budgetFlag;
            // Copied into a final local so the anonymous callback can read it.
            final String lastUpdateTime = updateTime;
            ApiCallback<RespBudgetAdviceList> apiCallback = new ApiCallback<RespBudgetAdviceList>() {
                @Override
                public void finish(RespBudgetAdviceList data) {
                    onBudgetAdvice(data);
                }

                public void onBudgetAdvice(RespBudgetAdviceList resp) {
                    completedFlags |= budgetFlag;
                    // Only a "0000" status with data starts TaskService with the advice list as
                    // the "task_type" extra and updates the stored times.
                    if ("0000".equalsIgnoreCase(resp.getStatus())) {
                        if (resp != null && resp.getData() != null) {
                            BudgetAdviceData data = new BudgetAdviceData(resp.getData().getBudgetAdvices());
                            Intent intent = new Intent(MyApplication.getInstance(), TaskService.class);
                            intent.putExtra("task_type", data);
                            MyApplication.getInstance().startService(intent);
                            //store local time
                            long updateTime = DateUtils.parseTime(lastUpdateTime, "yyyy-MM-dd HH:mm:ss");
                            // The stored update time is the updated_time of the last advice in the
                            // list, or the sent time when the list is empty. It is paired with the
                            // current time, so the next request waits at least another 86,400,000.
                            List<RespBudgetAdviceList.RespBudgetAdvice> budgetData = resp.getData().getBudgetAdvices();
                            if (budgetData != null && budgetData.size() > 0) {
                                RespBudgetAdviceList.RespBudgetAdvice budgetAdvice = budgetData.get(budgetData.size() - 1);
                                updateTime = DateUtils.parseTime(budgetAdvice.getUpdated_time(), "yyyy-MM-dd HH:mm:ss");
                            }
                            long curLastTime = DateUtils.currentTime(true);
                            String value = updateTime + "," + curLastTime;
                            saveBudgetAdvice(store, value);
                        }
                    }
                    finishIfDone();
                }
            };
            // An empty updateTime is sent as "0".
            ApiRequests.requestBudgetAdvice(userId, TextUtils.isEmpty(updateTime) ? "0" : updateTime, apiCallback, hashCode());
        }
    }

    private void saveBudgetAdvice(PreferenceStore store, String value) {
        // Merges the value under the current user id into the stored map, so other users' entries
        // are kept. With nothing stored yet, a new map is written.
        String updateTime = store.get("/campaign/budget_advice", "");
        if (!TextUtils.isEmpty(updateTime)) {
            HashMap<String, String> mapValue = (HashMap<String, String>) JsonUtils.fromJson(updateTime, HashMap.class);
            mapValue.put(String.valueOf(UserManager.getInstance().getUserId()), value);
            store.put("/campaign/budget_advice", JsonUtils.toJson(mapValue, Map.class));
        } else {
            HashMap<String, String> mapValue = new HashMap<>();
            mapValue.put(String.valueOf(UserManager.getInstance().getUserId()), value);
            store.put("/campaign/budget_advice", JsonUtils.toJson(mapValue, Map.class));
        }
    }

    private void requestLeftMenu() {
        ApiCallback<RespTBase<List<RespConstList.Left_menu_defineModel>>> apiCallBack = new ApiCallback<RespTBase<List<RespConstList.Left_menu_defineModel>>>() {
            @Override
            public void finish(RespTBase<List<RespConstList.Left_menu_defineModel>> data) {
                onLeftMenu(data);
            }

            public void onLeftMenu(RespTBase<List<RespConstList.Left_menu_defineModel>> respTBase) {
                completedFlags |= leftMenuFlag;
                // Only a "0000" status with a non-empty list posts event 217 with the models;
                // otherwise only the bit is recorded.
                if ("0000".equals(respTBase.getStatus())) {
                    List<RespConstList.Left_menu_defineModel> models = respTBase.getData();
                    if (models != null && models.size() > 0) {
                        EventBus.getDefault().post(new EventMessage(217, models));
                    }
                }
                finishIfDone();
            }
        };
        ApiRequests.requestLeftMenu(apiCallBack, hashCode());
    }

    private void requestConstList() {
        long lastTime = SheetIdStore.getLong("/base/const_list", 223442);
        // Same gap test as the budget check. A constant list fetched less than 86,400,000 ago is
        // not requested again, and its bit is set at once instead.
        if (lastTime >= 0 && DateUtils.currentTime(true) - lastTime >= 24 * 60 * 60 * 1000) {
            ApiCallback<RespConstList> apiCallback = new ApiCallback<RespConstList>() {
                @Override
                public void finish(RespConstList data) {
                    onConstList(data);
                }

                public void onConstList(RespConstList resp) {
                    completedFlags |= constListFlag;
                    if ("0000".equals(resp.getStatus())) {
                        // The fetch time is stored only for a "0000" reply, so after any other
                        // reply the list is due again at the next start.
                        SheetIdStore.putLong("/base/const_list", 223442, DateUtils.currentTime(true));
                        DateUtils.setServerTimestamp(resp.getDate_timestamp());
                        RespConstList.Client_share_paramModel shareObj = resp.getClient_share_param();
                        if (shareObj != null) {
                            // Each share field replaces ShareConfig only when it is non-empty;
                            // missing fields keep their earlier values.
                            if (StringUtils.isNotEmpty(shareObj.getTitle())) ShareConfig.title = shareObj.getTitle();
                            if (StringUtils.isNotEmpty(shareObj.getContent()))
                                ShareConfig.content = shareObj.getContent();
                            if (StringUtils.isNotEmpty(shareObj.getLink())) ShareConfig.link = shareObj.getLink();
                        }

                        PreferenceStore preferenceStore = new PreferenceStore(MyApplication.getInstance());
                        List<String> tipsList = resp.getBill_tips();
                        // Bill tips are stored as JSON only when the list is non-empty, so an
                        // empty list keeps the earlier value.
                        if (tipsList != null && tipsList.size() > 0) {
                            preferenceStore.put("cons_list", new Gson().toJson(tipsList));
                        }
                        if (resp.getTemple_bill_tips() != null) {
                            preferenceStore.put("templete_bill_tips", new Gson().toJson(resp.getTemple_bill_tips()));
                        }
                        // Inside this branch the credit card url is always rewritten, to "" when
                        // the response has none.
                        if (resp.getGo_credit_card() != null) {
                            preferenceStore.put("sp_to_credit_card_url", resp.getGo_credit_card());
                        } else {
                            preferenceStore.put("sp_to_credit_card_url", "");
                        }
                        // Event 29 is posted only after all of the above has been stored.
                        EventBus.getDefault().post(new EventMessage(29));
                    }
                    finishIfDone();
                }
            };
            ApiRequests.requestConstList(apiCallback, this.hashCode());
        } else {
            completedFlags |= constListFlag;
            finishIfDone();
        }
    }

    private void requestBootPic() {
        ApiCallback<RespBootPic> apiCallBack = new ApiCallback<RespBootPic>() {
            @Override
            public void finish(RespBootPic data) {
                onBootPic(data);
            }

            public void onBootPic(RespBootPic respBootPic) {
                completedFlags |= bootPicFlag;
                if ("0000".equalsIgnoreCase(respBootPic.getStatus())) {
                    List<RespBootPic.BootPic> bootList = respBootPic.getBoot_pic();//APP启动图
                    GfNoticeClass ad_pop = respBootPic.getAd_pop_once_one_start();//运营公告
                    RespBootPic.AdMarquee adMarquee = respBootPic.getAd_marquee();
                    PreferenceStore preferenceStore = new PreferenceStore(MyApplication.getInstance(), "ad_filename");
                    // The marquee is posted with event 212 only when it has content and its
                    // "admarquee" plus id flag in the "ad_filename" store is false.
                    if (adMarquee != null && StringUtils.isNotEmpty(adMarquee.getContent()) && !preferenceStore.get("admarquee" + adMarquee.getId(), false)) { //表示没有读过
                        EventBus.getDefault().post(new EventMessage(212, adMarquee));
                    }

                    // A non-empty boot list is stored as JSON and then parsed back in
                    // postSplashUrl; an empty or missing list sets ad_splash to "".
                    if (bootList != null && bootList.size() > 0) {
                        String json = new Gson().toJson(bootList);
                        preferenceStore.put("ad_splash", json);
                        postSplashUrl(json);
                    } else {
                        preferenceStore.put("ad_splash", "");
                    }
                    //运营公告处理
                    if (ad_pop != null) {
                        // ad_id holds the highest notice id seen so far, or 0 when none has been
                        // stored.
                        long validId = preferenceStore.get("ad_id", 0L);
                        // A strictly newer id is saved, circle point 1 is marked, and events 59
                        // and 58 are posted. The clicked flag kept under the previous id is then
                        // removed.
                        if (ad_pop.getId() > validId) {
                            preferenceStore.put("ad_id", ad_pop.getId());

                            CirclePointLogic.markShown(1L);

                            AppLog.log("TaskRequestEvent", "服务端返回结果表明,EB_SHOW_CIRCLE_POINT需要显示小圆点");
                            EventBus.getDefault().post(new EventMessage(59, new CirclePointModel(1L, true)));
                            EventBus.getDefault().post(new EventMessage(58, ad_pop));
                            preferenceStore.remove("" + validId);
                        }
                        //判断是否已点击过
                        else if (!preferenceStore.get(ad_pop.getId() + "", false)) {
                            // For the same or an older id, the notice is posted again only while
                            // its clicked flag, keyed by the id as a string, is false.
                            EventBus.getDefault().post(new EventMessage(58, ad_pop));
                        }
                    }
                }
                finishIfDone();
            }
        };
        ApiRequests.requestBootPic(apiCallBack, this.hashCode());
    }

    private void postSplashUrl(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        // The TypeToken keeps the ArrayList<BootPic> element type that Gson needs to build BootPic
        // objects.
        Type type = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
        }.getType();
        List<RespBootPic.BootPic> bootList = new Gson().fromJson(json, type);
        // Start and end dates are compared in seconds. The first picture whose window strictly
        // contains now wins: with start 100 and end 200, now 150 picks it, but now 200 does not.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        RespBootPic.BootPic bootPic = null;
        for (int i = 0; i < bootList.size(); i++) {
            if (bootList.get(i).getStartdate() < currentTimestamp
                    && currentTimestamp < bootList.get(i).getEnddate()) {
                bootPic = bootList.get(i);
                break;
            }
        }

        if (bootPic != null) {
            String url = bootPic.getAndroid();
            if (StringUtils.isNotEmpty(url)) {
                // Event 60 carries the chosen picture's Android url, and only when that url is
                // non-empty.
                EventBus.getDefault().post(new EventMessage(60, url));
            }
        }
    }

    private void finishIfDone() {
        // Several handlers call this method, so completion fires on whichever call first finds the
        // masks equal.
        if (completedFlags == expectedFlags) {
            AppLog.log(eventName, "启动初始化请求已执行完毕！！！");
            EventBus.getDefault().post(new EventMessage(36, hashCode()));
            if (callback != null) {
                callback.finish(this);
            }
        }
    }
}
