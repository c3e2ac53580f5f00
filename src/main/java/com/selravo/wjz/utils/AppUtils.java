/*
 * Static helpers shared across the app: they open the store listing, answer billing-day questions
 * against the server clock and the current sheet's first day of month, pick a sheet name no sheet
 * of the current user already uses, fill register and login requests and common request headers
 * with device data, start the app's SDKs, and inspect URLs. Date checks read
 * DateUtils.getServerTimeMillis(true) rather than the device clock. Billing checks fall back to
 * day 1 when PresenterController has no sheet. Register and login requests both start from
 * collectDeviceInfo, and both carry the push client id read at call time.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.common.GetuiPushService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.sdk.LanrovanSdk;
import com.lanrovan.lib.common.config.CommonConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppUtils {

    /**
     * Open the app page in the market.
     */
    public static void openMarketPage(Context context) {
        // The market scheme is tried first and the web store page second, each checked with
        // resolveActivity before starting. When neither link resolves nothing is opened, and any
        // exception is printed and swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package name comes from MyApplication; the passed context is only used to
            // resolve and start the activity.
            intent.setData(Uri.parse("market://details?id=" + MyApplication.getInstance().getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // market app not available, fall back to the web page
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.getInstance().getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies isPastBillingDayOf to the current server time, so it is true once today's day of
     * month reaches the billing day.
     */
    public static final boolean isPastBillingDay() {
        return isPastBillingDayOf(DateUtils.getServerTimeMillis(true));
    }

    /**
     * True only when time falls in the same year and month as the server's now, and its day of
     * month is at least the sheet's begin_of_month (1 when no sheet is loaded). Example with
     * billing day 10: the 12th of this month gives true, the 5th gives false, and any day of last
     * month gives false however late in that month.
     */
    public static final boolean isPastBillingDayOf(long time) {
        Calendar ch = Calendar.getInstance();
        ch.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(DateUtils.getServerTimeMillis(true));

        int day = ch.get(Calendar.DATE);
        int billing_day = 1;

        UserSheetDb sheetDb = PresenterController.getInstance().getSheet();
        if (sheetDb != null) {
            billing_day = sheetDb.getBegin_of_month();
        }

        return now.get(Calendar.YEAR) == ch.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == ch.get(Calendar.MONTH)
                && day >= billing_day;
    }

    /**
     * Whether the server's day of the month has reached the given first day of the month.
     */
    public static boolean isMonthStartedFrom(int beginOfMonth) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(DateUtils.getServerTimeMillis(true));
        // Example: beginOfMonth 15 gives false on the 14th and true from the 15th to month end. A
        // value of 1 or less is always true, since a day of month is never below 1.
        return now.get(Calendar.DATE) >= beginOfMonth;
    }

    /**
     * Compares a day of month against the sheet's begin_of_month, or 1 without a sheet. With
     * billing day 10, expDate 9 is true and 10 is false; with the default of 1, only values below
     * 1 are true.
     */
    public static final boolean isBeforeBillingDay(int expDate) {
        int billing_day = 1;
        UserSheetDb sheetDb = PresenterController.getInstance().getSheet();
        if (sheetDb != null) {
            billing_day = sheetDb.getBegin_of_month();
        }
        return expDate < billing_day;
    }

    /**
     * Returns sheetName unchanged when it is free and newNameIndex is 0. Otherwise it recurses
     * with index + 1 on each clash until a variant is free. Indexes 0 and 1 both compare the bare
     * name, and higher indexes append the number. Example with existing sheets Travel and Travel2:
     * index 0 clashes on Travel, index 1 clashes on Travel again, index 2 clashes on Travel2, and
     * index 3 returns Travel3.
     */
    public static String uniqueSheetName(String sheetName, int newNameIndex) {
        String name = sheetName;
        // The user's full sheet list is queried again on every recursive attempt.
        List<UserSheetDb> allSheet = UserSheetDao.getDao().queryByUserId(UserManager.getInstance().getUserId());
        for (UserSheetDb userSheet : allSheet) {
            String newName = name;
            if (newNameIndex > 1) {
                newName = newName + "" + newNameIndex;
            }
            if (userSheet.getName().equals(newName)) {
                return uniqueSheetName(sheetName, newNameIndex + 1);
            }
        }
        // Index 0 means no suffix; any other index that reaches here is appended as digits.
        if (newNameIndex != 0) {
            sheetName += newNameIndex;
        }
        return sheetName;
    }

    public static boolean isSupportedSyncType(int type) {
        // Only 1, 2 and 3 are accepted; every other int, including 0 and negatives, gives false.
        return type == 1 || type == 3 || type == 2;
    }

    /**
     * 返回当前设备信息
     *
     * @return 返回总所需当前设备的一些信息，如imei,model等
     */
    public static final DeviceInfo collectDeviceInfo() {
        // imei and uuid are read outside the try, so an exception from them reaches the caller. An
        // exception while reading the OS or app version is printed and leaves that field and the
        // later one null.
        DeviceInfo info = new DeviceInfo();
        info.imei = DeviceUtils.getImei();
        info.uuid = DeviceUtils.getUuid();
        info.model = Build.MODEL;
        try {
            info.osVersion = Build.VERSION.RELEASE;
            info.appVersion = DeviceUtils.getAppVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Fills a registration request with the channel from ChannelUtils, the device fields from
     * collectDeviceInfo, the push client id and the fixed client string android.
     */
    public static final ReqReg buildRegRequest() {
        DeviceInfo info = collectDeviceInfo();
        ReqReg reqReg = new ReqReg();
        reqReg.setChannel(ChannelUtils.getChannel(MyApplication.getInstance()));
        reqReg.setImei(info.imei);
        reqReg.setModel(info.model);
        reqReg.setOs(info.osVersion);
        reqReg.setUuid(info.uuid);
        reqReg.setVersion(info.appVersion);
        /**
         * 获取个推客户端 id
         */
        reqReg.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getInstance()));
        reqReg.setClient("android");
        return reqReg;
    }

    /**
     * Same device fields, push client id and client string as buildRegRequest, but no channel.
     */
    public static final ReqLogin buildLoginRequest() {
        DeviceInfo info = collectDeviceInfo();
        ReqLogin reqLogin = new ReqLogin();
        reqLogin.setClient("android");
        reqLogin.setImei(info.imei);
        reqLogin.setModel(info.model);
        reqLogin.setOs(info.osVersion);
        reqLogin.setUuid(info.uuid);
        reqLogin.setVersion(info.appVersion);
        reqLogin.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getInstance()));

        return reqLogin;
    }

    public static long generateRequestId() {
        // Server millis are multiplied by 1,000,000, and a random int in 0..999,999 is added, so
        // ids of different milliseconds never overlap.
        // 1,700,000,000,000 ms times 10^6 is about 1.7e18, which is still below the long limit.
        return DateUtils.getServerTimeMillis(true) * 1000000 + (int) (Math.random() * 1000000);
    }

    /**
     * Starts the SDKs in a fixed order: map SDK, image display options, default font, LanrovanSdk,
     * the push service with its intent service, then speech. The push intent service is registered
     * after PushManager.initialize, on the same PushManager instance.
     */
    public static final void initSdks() {
        MyApplication application = MyApplication.getInstance();
        // 初始化百度地图
        SDKInitializer.initialize(application);
        DisplayOptionsProvider.init(application);
        initFonts();
        initLanrovanSdk(application);
        // 个推注册
        PushManager.getInstance().initialize(application, GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(application, GetuiIntentService.class);
        // 初始化科大讯飞
        SpeechUtility.createUtility(MyApplication.getInstance(), "appid=IFLYTEK_APP_ID");
    }

    private static void initLanrovanSdk(MyApplication application) {
        LanrovanSdk.getInstance().init(application);
    }

    private static final void initFonts() {
        // Views without their own fontPath attribute get fonts/font.otf from assets;
        // R.attr.fontPath is the attribute Calligraphy reads on each view.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/font.otf").setFontAttrId(R.attr.fontPath).build());
    }

    /**
     * 生成请求需要的公共头参数
     */
    public static Map<String,String> buildCommonHeaders(){
        // A new map is built on each call, so a caller can add or change entries without affecting
        // other requests.
        Map<String,String> map = new HashMap<String, String>();
        map.put("X-Mc",CommonConfig.getInstance().getMc());
        map.put("X-Appver", DeviceUtils.getAppVersion());
        map.put("X-Platform","1416");
        map.put("X-Deviceid",CommonConfig.getInstance().getDeviceId());
        map.put("X-Uid",String.valueOf(UserManager.getInstance().getUserId()));

        return map;
    }

    /**
     * 是否匹配wacai上的url
     */
    public static boolean isLanrovanUrl(String url){
        // This is a plain substring test over the whole text, so a match in the path or query also
        // counts; null or empty gives false.
        return TextUtils.isEmpty(url)?false:url.contains("lanrovan");
    }

    /**
     * Returns null for null or empty input, and whenever Uri.parse finds no host, as with a
     * relative path such as /a/b.
     */
    public static String getUrlHost(String url){
        String host = null;
        if(!TextUtils.isEmpty(url)){
            Uri uri=Uri.parse(url);
            if(uri!=null){
                host=uri.getHost();
            }
        }
        return host;
    }

    /**
     * Plain holder filled by collectDeviceInfo; any field left unset stays null.
     */
    public static class DeviceInfo {
        public String model;
        public String uuid;
        public String imei;
        public String osVersion;
        public String appVersion;
    }

}
