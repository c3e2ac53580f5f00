/*
 * Turns a URL string into navigation. Web URLs open CommonActivity with the URL as an extra. App
 * URLs are dispatched on their page name. Some pages start an activity directly or post an event.
 * Others get extra query parameters and are passed to Routers.open. Many pages first check the
 * login state and the current sheet and template. setSheetIds must be called before handleUrl so
 * that the budget page sees the right sheet ids.
 */
package com.selravo.wjz.op.nav;

import android.content.Context;
import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.setting.LockSettingActivity;
import com.selravo.wjz.activity.setting.LockSetupActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.MainViewPresenter;
import com.selravo.wjz.op.helper.ToastHelper;
import com.selravo.wjz.op.helper.UrlHelper;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.lanrovan.wjz.base.log.Logger;
import com.lanrovan.wjz.text.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：通过Url地址来跳转到不同的Activity，解析Url是由activity-router实现的
 */

public class UrlNavigator {
    /**
     * Filled once in the static block and read only by isKnownPage; handleUrl dispatches through
     * its own switch.
     */
    private static List<String> pageNames = new ArrayList<String>();
    private Context context;
    /**
     * Both ids stay 0 until setSheetIds is called; the budgetSetting checks compare them against
     * fixed values.
     */
    private long childSheetId = 0;
    private long sheetId = 0;

    static {
        pageNames.add("budgetSetting");
        pageNames.add("statusAnalysis");
        pageNames.add("billQuery");
        pageNames.add("sheetSetting");
        pageNames.add("familyUnion");
        pageNames.add("appSetting");
        pageNames.add("notice");
        pageNames.add("addSheet");
        pageNames.add("catelogManager");
        pageNames.add("baoxiaoStatistics");
        pageNames.add("financeSDK");
        pageNames.add("shareToFriend");
        pageNames.add("feedBack");
        pageNames.add("bankCard");
        pageNames.add("authorityNotice");
        pageNames.add("gestureLock");
        pageNames.add("outputBill");
        pageNames.add("feedBackReply");
        pageNames.add("aboutUs");
        pageNames.add("accountManager");
    }

    private static final String TAG = UrlNavigator.class.getSimpleName();

    public UrlNavigator(Context context) {
        this.context = context;
    }

    /**
     * A URL counts as known only when it is an app URL and its page name, untrimmed, is in the
     * static list.
     */
    public static boolean isKnownPage(String url) {
        if (UrlHelper.isAppUrl(url)) {
            String pageName = UrlHelper.getPageName(url);
            if (pageNames.contains(pageName)) return true;
        }
        return false;
    }

    /**
     * Returns true when the URL was handled here: a page opened, an event was posted, or a login
     * redirect happened. Returns false for invalid URLs, unknown pages, or when the current sheet
     * rules out the page. fromNotice only matters for web URLs.
     */
    public boolean handleUrl(boolean fromNotice, String url) {//自有页面返回true；未找到返回false；
        Logger.tag(TAG).debug("==> handle url nav:" + url);
        boolean hasFound = false;
        // Invalid URLs return false before any page or event is triggered.
        if (!UrlHelper.isValid(url)) return hasFound;
        if (UrlHelper.isWebUrl(url)) {//H5 page
            Intent intent = new Intent(context, CommonActivity.class);
            // Notice links get presenter_type 8 and a GfNoticeClass carrying the link; other web
            // links get presenter_type 0.
            if (fromNotice) {
                intent.putExtra("presenter_type", 8);
                GfNoticeClass noticeClass = new GfNoticeClass();
                noticeClass.setLink(url);
                intent.putExtra("notice_class", noticeClass);
            } else {
                intent.putExtra("presenter_type", 0);
            }
            intent.putExtra("URL", url);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            hasFound = true;
        } else if (UrlHelper.isAppUrl(url)) {
            String pageName = UrlHelper.getPageName(url);
            // The builder starts as the full URL; cases that go through the router append their
            // parameters to it.
            StringBuilder sb = new StringBuilder(url);
            long uid = UserManager.getInstance().getUid();

            String needLogin = UrlHelper.getQueryParameter(url, "needLogin");
            try {
                // Boolean.parseBoolean is true only for "true" in any case; a missing parameter
                // gives false. When the user is not logged in, the login event has been posted and
                // true is returned, so the caller sees the URL as handled.
                if (Boolean.parseBoolean(needLogin)) {
                    if (redirectIfNotLoggedIn()) return true;
                }
            } catch (Exception e) {
                Logger.tag(TAG).error("NeedLogin parse error", e);
            }
            if (!TextHelper.isEmpty(pageName)) {
                pageName = pageName.trim();
            }
            switch (pageName) {
                case "budgetSetting":
                    //不满足预算设置条件时不处理
                    if (childSheetId != 0 && sheetId != 3 || isForeignSheet()
                            || childSheetId == 0 && (sheetId == 3 || sheetId == 6 || sheetId == 10)) {
                        return false;
                    }
                    long templeteId = PresenterController.getInstance().getSheetTempleteId();
                    // For other templates the router opens the page, with the child id appended;
                    // "...?a=b" with child 5 becomes "...?a=b&User_sheet_child_id=5".
                    if (templeteId != 2 && templeteId != 8) {//其他账本类型交由路由打开
                        if (UrlHelper.hasQuery(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("User_sheet_child_id=");
                        sb.append(String.valueOf(childSheetId));
                        break;
                    }
                    // Templates 2 and 8 choose one of three budget activities here and return
                    // true, skipping the router.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("User_sheet_child_id", childSheetId);
                    long currentSheetId = PresenterController.getInstance().getSheetId();
                    String selectDate = DateUtils.format(DateUtils.getCurrentDate(true));
                    int date = DateUtils.getBudgetPeriod(selectDate);
                    // A budget period of -1 for today's date ends handling with false and opens
                    // nothing.
                    if (date == -1) {
                        return false;
                    }
                    BudgetQueryParams budgetQueryParams = new BudgetQueryParams();
                    budgetQueryParams.budget_time = selectDate;
                    budgetQueryParams.user_sheet_child_id = childSheetId;
                    budgetQueryParams.user_sheet_id = PresenterController.getInstance().getSheetId();
                    budgetQueryParams.uid = UserManager.getInstance().getUid();

                    map.put("budget_query_params", budgetQueryParams);
                    List<UserBudgetDb> budgetDbs = UserBudgetDao.getInstance().queryBudgets(currentSheetId, childSheetId, uid);
                    // No stored budgets leads to the setup page; otherwise a budget for today's
                    // period picks the display page, and its absence picks the detail setup page.
                    if (budgetDbs == null || budgetDbs.size() == 0) {//没有设置过预算，直接跳转到预算设置页面
                        ActivityNavigator.startActivity(context, BudgetSetActivity.class, map);
                    } else {//设置过预算
                        UserBudgetDb budgetDb = UserBudgetDao.getInstance().queryBudget(childSheetId, selectDate, date);
                        if (budgetDb == null) {
                            ActivityNavigator.startActivity(context, BudgetDetailSetActivity.class, map);
                        } else {
                            ActivityNavigator.startActivity(context, BudgetDetailDisplayActivity.class, map);
                        }
                    }
                    return true;
                case "statusAnalysis":
                    SheetTempleteDb templeteDb = PresenterController.getInstance().getSheetTemplete();
                    // A missing template or a non-zero charts value opens the route with
                    // fragment_type=4; a charts value of 0 rejects the page.
                    if (templeteDb == null || templeteDb.getCharts() != 0) {
                        if (UrlHelper.hasQuery(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("fragment_type=4");
                        sb.append("&is_show_back_menu=true");
                    } else {
                        return false;
                    }
                    break;
                // Empty cases such as this one open the URL unchanged through the router below.
                case "billQuery":
                    break;
                case "sheetSetting":
                    if (redirectIfNotLoggedIn()) return true;
                    if (isForeignSheet()) return false;
                    // The edit page is started here with the current sheet, and hasFound stops the
                    // router from opening it a second time.
                    Intent intent = new Intent(context, EditSheetActivity.class);
                    intent.putExtra("user_sheet", PresenterController.getInstance().getSheet());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    hasFound = true;
                    break;
                case "familyUnion":
                    if (redirectIfNotLoggedIn()) return true;
                    templeteDb = PresenterController.getInstance().getSheetTemplete();
                    // Templates 6 and 10 reject this page; all others route with fragment_type=3.
                    if (templeteDb == null || (templeteDb.getId() != 6 && templeteDb.getId() != 10)) {
                        if (UrlHelper.hasQuery(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("fragment_type=3");
                        sb.append("&is_show_back_menu=true");
                    } else {
                        return false;
                    }
                    break;
                case "appSetting":
                    break;
                case "notice":
                    if (redirectIfNotLoggedIn()) return true;
                    if (UrlHelper.hasQuery(url)) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    // The notice page routes with fragment_type=2 and a back menu.
                    sb.append("fragment_type=2");
                    sb.append("&is_show_back_menu=true");
                    break;
                case "addSheet":
                    if (redirectIfNotLoggedIn()) return true;
                    List<UserSheetDb> userSheetDbs = UserSheetDao.getInstance().queryByUid(uid);
                    // A logged-in user with 15 or more sheets gets a toast and false; with 14
                    // sheets the route opens.
                    if (uid != 0 && userSheetDbs != null && userSheetDbs.size() >= 15) {
                        ToastHelper.show(context, "账本数量已到上限，不能再新建哦！");
                        return false;
                    }
                    if (UrlHelper.hasQuery(url)) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    sb.append("is_can_back=true");
                    break;
                case "catelogManager":
                    if (redirectIfNotLoggedIn()) return true;
                    if (isForeignSheet()) return false;
                    // Template 6 rejects category management; other templates open it with
                    // is_income=0.
                    if (PresenterController.getInstance().getSheetTempleteId() == 6) {
                        return false;
                    } else {
                        if (UrlHelper.hasQuery(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("is_income=0");
                    }
                    break;
                case "baoxiaoStatistics":
                    // The separator is appended before the template check; when the template is
                    // not 2 the builder is discarded, so it has no effect.
                    if (UrlHelper.hasQuery(url)) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    if (PresenterController.getInstance().getSheetTempleteId() == 2) {
                        sb.append("fragment_type=4");
                        sb.append("&is_show_back_menu=true");
                        sb.append("&sub_fragment_type=3");
                    } else {
                        return false;
                    }
                    break;
                case "financeSDK":
                    if (redirectIfNotLoggedIn()) return true;
                    if (UrlHelper.hasQuery(url)) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    // The router URL carries a loading message, the uid and, when the passport has
                    // one, the phone number.
                    sb.append("message").append("=").append("正在获取数据，请稍后...");
                    sb.append("&").append("uid").append("=").append(String.valueOf(UserManager.getInstance().getUid()));
                    UserPassport userPassport = UserManager.getInstance().getPassport();
                    if (userPassport != null) {
                        String phone = userPassport.getPhone();
                        if (!TextHelper.isEmpty(phone)) {
                            sb.append("&").append("phone_num").append("=").append(phone);
                        }
                    }
                    break;
                case "shareToFriend":
                    // Sharing posts an event instead of opening a page, and hasFound stops the
                    // router.
                    new MainViewPresenter.Share2FriendsEvent.Builder()
                            .build().post();
                    hasFound = true;
                    break;
                case "bankCard":
                    if (UrlHelper.hasQuery(url)) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    sb.append("fragment_type=5");
                    sb.append("&is_show_back_menu=true");
                    break;
                case "gestureLock":
                    if (redirectIfNotLoggedIn()) return true;
                    openGestureLockSettings();
                    hasFound = true;
                    break;
                case "outputBill":
                    if (UrlHelper.hasQuery(url)) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                    // The export page is routed with presenter_type=1.
                    sb.append("presenter_type").append("=").append(String.valueOf(1));
                    break;
                case "feedBack":
                    break;
                case "authorityNotice":
                    break;
                case "feedBackReply":
                    break;
                case "aboutUs":
                    break;
                case "accountManager":
                    // Account management only needs the login check and then opens unchanged
                    // through the router.
                    if (redirectIfNotLoggedIn()) return true;
                    break;
                default:
                    // Page names not listed return false.
                    return false;
            }
            // Only cases that neither started an activity nor posted an event reach the router.
            if (!hasFound) {
                Routers.open(context, sb.toString());
                hasFound = true;
            }
        }
        // A valid URL that is neither web nor app falls through to here and returns false.
        return hasFound;
    }


    /**
     * Without a passport, or with neither phone nor email, only the bind dialog is shown, and only
     * when the context is MainViewActivity. Otherwise the settings page opens if a gesture lock
     * exists, and the setup page if not.
     */
    private void openGestureLockSettings() {
        UserPassport userPassport = UserManager.getInstance().getPassport();
        String phone = "";
        String email = "";
        if (userPassport != null) {
            phone = userPassport.getPhone();
            email = userPassport.getEmail();
        }

        if (userPassport == null || (StringUtils.isEmpty(phone) && StringUtils.isEmpty(email))) {
            if (context instanceof MainViewActivity) {
                ((MainViewActivity) context).showBindDialog();
            }
        } else {
            if ((UserManager.getInstance().isGestureLockSet())) {
                ActivityNavigator.startActivity(context, LockSettingActivity.class, null);
            } else {
                ActivityNavigator.startActivity(context, LockSetupActivity.class, null);
            }
        }
    }

    /**
     * The sheet is foreign only when one is loaded and its uid differs from the logged-in uid; a
     * null sheet is not foreign.
     */
    private boolean isForeignSheet() {
        UserSheetDb userSheetDb = PresenterController.getInstance().getSheet();
        return userSheetDb != null && userSheetDb.getUid() != UserManager.getInstance().getUid();
    }

    /**
     * A uid of 0 counts as logged out; EventMessage(44) is posted and true tells the caller to
     * stop and report the URL as handled.
     */
    private boolean redirectIfNotLoggedIn() {
        boolean redirect = false;
        if (UserManager.getInstance().getUid() == 0) {
            redirect = true;
            EventBus.getDefault().post(new EventMessage(44));
        }
        return redirect;
    }

    /**
     * The parameters are in sheetId, childSheetId order, which is the reverse of the order the
     * fields are assigned in.
     */
    public void setSheetIds(long sheetId, long childSheetId) {
        this.childSheetId = childSheetId;
        this.sheetId = sheetId;
    }
}
