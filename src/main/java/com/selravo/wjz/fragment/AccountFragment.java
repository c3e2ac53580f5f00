/*
 * Shows the bills of the current sheet, or of one travel or investment child of it, with
 * AccountPresenter doing the loading and the fragment acting as its view. Loading is lazy: the
 * first visible pass calls loadData, which reads the arguments, sets homeShow on the presenter,
 * attaches it and loads. Later passes only signal visibility. Depending on homeShow and
 * mainViewEnabled, the fragment hands its root view to the injected MainViewAttach on resume,
 * takes it back on pause, and sends one MainViewEnterEvent on first entry. It also fills the
 * toolbar's title, header, menus and popup list, and routes their clicks to other screens or to
 * login. The child fields, sheetChildId, homeShow and firstEnter are shared by all of these paths.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.travel.TravelShareActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.budget.contract.BudgetStatistics;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.view.AccountView;
import com.selravo.wjz.mvp.presenter.home.AccountPresenter;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.op.nav.MainViewAttach;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.SheetPopWindow;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.ViewUtil;
import com.lanrovan.wjz.base.stat.EventTracker;
import com.caimi.point.PointTracker;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Named;

public class AccountFragment extends BaseFragment implements AccountView {


    /**
     * Set by the app component in onCreate; package-private so AccountFragmentBinder can write it.
     * onResume, onPause, switchSheet and onDestroy all use it.
     */
    @Inject
    @Named("main_view_attach")
    MainViewAttach mainViewAttach;

    private View rootView;
    private BillQueryReq billQueryReq;
    private boolean needExpenseOnLongClick;
    private SheetPopWindow sheetPopWindow;
    private AccountPresenter presenter;
    /**
     * Taken when the fragment object is built; the first onResume logs the time elapsed since then
     * and zeroes it, so the log appears once.
     */
    private long startTime = System.currentTimeMillis(); //初始化计时
    private static final String TAG = AccountFragment.class.getSimpleName();
    private TravelSheetChildModel travelSheetChild;
    private InvestmentCostIncomeClass investmentCostIncome;
    /**
     * Becomes true after the first load; until then setDateRange changes the query but does not
     * reload bills.
     */
    private boolean initialized;
    /**
     * 0 means the plain sheet with no child shown; trackHomeEntrance and mainViewAttach.bindSheet
     * depend on that.
     */
    private long sheetChildId;
    private int selectedIndex;
    /**
     * Chooses in updateMainView which of the top and main slots get rootView: 0, 1 or 2, and 3
     * each differ, and any other value changes neither slot.
     */
    private int homeShow;
    boolean needRefresh = true;
    private LayoutCostIncome costIncomeLayout;
    /**
     * When false, every MainViewAttach call and every enter event in this class is skipped.
     */
    private boolean mainViewEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getAppComponent().inject(this);
        // Created here rather than in loadData, so onDestroy always has a presenter to destroy.
        presenter = new AccountPresenter<AccountFragment>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        mainViewAttach.release();
        billQueryReq = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so updateMainView can give this view to mainViewAttach.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_type;
    }

    @Override
    protected boolean shouldLazyLoad() {
        return true;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Arguments are applied before attaching and loading, so the presenter already has
        // homeShow and the child id when load runs.
        applyArguments(getArguments());
        attachPresenter(presenter);
        presenter.load();
        initialized = true;
    }

    public void restoreBillQuery(Bundle bundle) {
        if (bundle != null) {
            // A bundle without the key sets billQueryReq to null.
            billQueryReq = (BillQueryReq) bundle.getSerializable("billQueryReq");
        }
    }

    @Override
    public void applyArguments(Bundle arguments) {
        // With no arguments or no current sheet, the previous child, query and homeShow values are
        // kept unchanged.
        if (arguments == null || PresenterController.getInstance().getSheetId() == 0) {
            return;
        }
        travelSheetChild = (TravelSheetChildModel) arguments.getSerializable("User_sheet_child_obj");
        investmentCostIncome = (InvestmentCostIncomeClass) arguments.getSerializable("User_sheet_child_invsettemt");
        billQueryReq = (BillQueryReq) arguments.getSerializable("billQueryReq");
        needExpenseOnLongClick = arguments.getBoolean("need_expense_when_long_click", false);
        if (travelSheetChild != null) {
            sheetChildId = travelSheetChild.getSheet_child_id();
        }
        // If the arguments hold both kinds of child, this runs second, so the investment child's
        // id wins.
        if (investmentCostIncome != null) {
            sheetChildId = investmentCostIncome.getUser_sheet_child_id();
        }
        int homeShow = arguments.getInt("sheet_temp_home_show", 0);
        this.homeShow = homeShow;
        presenter.setHomeShow(homeShow);
        if (mainViewEnabled) {
            // Only mode 0 sends an event here, and only once, because firstEnter is cleared;
            // updateMainView checks the same flag, so whichever path runs first sends it.
            switch (homeShow) {
                case 0:
                    if (firstEnter && !UserManager.getInstance().isEnterEventDisabled()) {
                        if (presenter.getHomeShow() == 0) {
                            new MainViewEnterEvent.Builder().setType(0).buildEvent().send();
                        } else {
                            new MainViewEnterEvent.Builder().setType(5).buildEvent().send();
                        }
                        firstEnter = false;
                    }
                    break;
            }
        }
    }

    public void setMainViewEnabled(boolean mainViewEnabled) {
        this.mainViewEnabled = mainViewEnabled;
    }

    @Override
    public Bundle getFragmentArguments() {
        return getArguments();
    }

    @Override
    public boolean showExampleTip(boolean show) {
        // The travel child is checked before the investment child; the result is true for an
        // example child even when show is false and no toast appears.
        if (travelSheetChild != null && travelSheetChild.isExample()) {
            if (show) {
                showToast(getString(R.string.text_is_example_new));
            }
            return true;
        } else if (investmentCostIncome != null && investmentCostIncome.isExample()) {
            if (show) {
                showToast(getString(R.string.text_is_example_new));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public TravelSheetChildModel getTravelSheetChild() {
        return travelSheetChild;
    }

    @Override
    public InvestmentCostIncomeClass getInvestmentCostIncome() {
        return investmentCostIncome;
    }

    @Override
    protected void reloadData() {
        // Same steps as loadData, without the base class's loadData.
        applyArguments(getArguments());
        attachPresenter(presenter);
        presenter.load();
        initialized = true;
    }

    @Override
    public void switchSheet(long id) {
        // Child state is cleared before load, so the presenter loads the new sheet itself rather
        // than a child of the old one.
        travelSheetChild = null;
        investmentCostIncome = null;
        sheetChildId = 0;
        selectedIndex = 0;
        SheetTempleteDb db = SheetLogic.getInstance().findById(id);
        // A template that is not found leaves the mode at 0.
        int show = 0;
        if (db != null) {
            show = db.getHome_show();
        }
        presenter.setHomeShow(show);
        presenter.load();
        this.homeShow = show;
        // The popup list and the analysis item depend on the new template's charts and owner, so
        // they are rebuilt here.
        refreshToolbar();
        if (mainViewEnabled) {
            updateMainView(false);
            if (presenter.getHomeShow() == 0) {
                // Default home sends type 3 with the cache turned off, and other modes send type
                // 6; firstEnter is not checked, so this fires on every switch.
                new MainViewEnterEvent.Builder().setType(3).setUseCache(false).buildEvent().send();
            } else {
                new MainViewEnterEvent.Builder().setType(6).buildEvent().send();
            }
            mainViewAttach.bindSheet(PresenterController.getInstance().getSheetTempleteId(), getSheetChildId());
        }
        trackHomeEntrance();
    }

    public void setDateRange(long begin, long end) {
        // Changes the shared query object in place, so the presenter sees the new range on its
        // next read.
        if (billQueryReq != null) {
            billQueryReq.setBegin(begin);
            billQueryReq.setEnd(end);
        }
        if (presenter != null && initialized) {
            presenter.reloadBills();
        }
    }

    @Override
    public LayoutCostIncome getCostIncomeLayout() {
        // Created on first use, because configureToolbar may ask for it before anything else does.
        if (costIncomeLayout == null) {
            ensureCostIncomeLayout();
        }
        return this.costIncomeLayout;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    @Override
    public long getSheetChildId() {
        return sheetChildId;
    }

    @Override
    public BillQueryReq getBillQueryReq() {
        return billQueryReq;
    }

    @Override
    public boolean isNeedExpenseOnLongClick() {
        return needExpenseOnLongClick;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    boolean firstEnter = true;

    @Override
    public void onResume() {
        super.onResume();
        if (startTime != 0) {

            AppLog.log(TAG, "AccountFragment初始化耗时：" + (System.currentTimeMillis() - startTime));
            startTime = 0;
        }
        if (mainViewEnabled) {
            // Resume hands the views over again, rebinds the sheet and child, then tells the
            // presenter it is visible; onPause undoes each of these.
            updateMainView(true);
            mainViewAttach.bindSheet(PresenterController.getInstance().getSheetTempleteId(), getSheetChildId());
            mainViewAttach.resume();
            presenter.onVisible();
        }
        // Runs even when mainViewEnabled is false.
        trackHomeEntrance();
    }

    private void trackHomeEntrance() {
        // Logs only for the plain sheet: a known template and no child.
        if (PresenterController.getInstance().getSheetTempleteId() != 0
                && sheetChildId == 0) {
            BudgetStatistics.logTemplateEvent("Home_Page", PresenterController.getInstance().getSheetTempleteId());
        }
    }

    private void updateMainView(boolean isResume) {
        switch (homeShow) {
            case 0:
                mainViewAttach.setTopView(rootView);
                // For example, with homeShow 0 but a template whose home_show is 2, rootView is
                // only the top view, and the event sent is type 5.
                mainViewAttach.setMainView(isDefaultHomeShow() ? rootView : null);
                if (isResume && firstEnter && !UserManager.getInstance().isEnterEventDisabled()) {
                    SheetTempleteDb db = PresenterController.getInstance().getSheetTemplete();
                    if (db != null) {
                        if (db.getHome_show() == 0) {
                            new MainViewEnterEvent.Builder().setType(0).buildEvent().send();
                        } else {
                            new MainViewEnterEvent.Builder().setType(5).buildEvent().send();
                        }
                        // firstEnter stays true when no template is loaded, so a later resume
                        // tries again.
                        firstEnter = false;
                    }
                }
                break;
            case 1:
            case 2:
                mainViewAttach.setTopView(null);
                mainViewAttach.setMainView(rootView);
                if (isResume && firstEnter && !UserManager.getInstance().isEnterEventDisabled()) {
                    new MainViewEnterEvent.Builder().setType(6).buildEvent().send();
                    firstEnter = false;
                }
                break;
            case 3:
                mainViewAttach.setTopView(rootView);
                mainViewAttach.setMainView(rootView);
                if (isResume && firstEnter && !UserManager.getInstance().isEnterEventDisabled()) {
                    new MainViewEnterEvent.Builder().setType(6).buildEvent().send();
                    firstEnter = false;
                }
                break;
        }
    }

    private boolean isDefaultHomeShow() {
        SheetTempleteDb db = PresenterController.getInstance().getSheetTemplete();
        return db == null || db.getHome_show() == 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainViewEnabled) {
            // Unbinds with 0, 0 and clears both slots, undoing what onResume set up.
            mainViewAttach.bindSheet(0, 0);
            mainViewAttach.pause();
            mainViewAttach.setTopView(null);
            mainViewAttach.setMainView(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void lazyLoad() {
        // The first visible pass does the full load; later passes only notify the presenter.
        if (isFirstLoad) {
            loadData();
        } else {
            if (presenter != null) {
                presenter.onVisible();
            }
        }
    }

    @Override
    protected void onPauseLoad() {
        if (presenter != null) {
            presenter.onInvisible();
        }
    }

    private void ensureCostIncomeLayout() {
        if (costIncomeLayout == null) {
            costIncomeLayout = new LayoutCostIncome(getBaseActivity());
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        // 302 replaces the travel child, 313 the investment child of the home that shows it, 6
        // reloads bills; other codes are ignored.
        if (302 == msg.getCode()) {
            // The message data is cast without a check, and sheetChildId is left as it was.
            travelSheetChild = (TravelSheetChildModel) msg.getData();
        } else if (313 == msg.getCode() && investmentCostIncome != null && investmentCostIncome
                .getUser_sheet_child_id() == ((InvestmentCostIncomeClass) msg.getData()).getUser_sheet_child_id()) {
            investmentCostIncome = (InvestmentCostIncomeClass) msg.getData();
        } else if (6 == msg.getCode()) {
            presenter.reloadBills();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Base getBaseActivity() {
        return baseActivity;
    }

    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked: a wrong T fails where the caller uses the result, not here.
        return (T) contentView.findViewById(id);
    }

    public boolean isSheetHeaderShown() {
        return presenter != null && presenter.isSheetHeaderShown();
    }

    public boolean isSecondaryHeaderShown() {
        return presenter != null && presenter.isSecondaryHeaderShown();
    }

    @Override
    public void setTitle(final String title) {
        getBaseActivity().getNavigationBar().setTitle(title);
    }

    @Override
    public void configureToolbar(NavigationBarStyle toolbar, int showType) {
        // Reset comes first, so in bill-query mode the early return leaves a bare toolbar with no
        // title, menus or header.
        toolbar.reset();
        if (getBillQueryReq() != null) {
            return;
        }
        // With no cost and income entries the default colours are used; otherwise a sixty-dp
        // header is shown, which scrolls only when showType is 3.
        if (getCostIncomeLayout().getMapView().size() == 0) {
            toolbar.setColors(toolbar.getDefaultBackgroundColor(), toolbar.getDefaultTitleColor());
        } else {
            int height = getResources().getDimensionPixelSize(R.dimen.sixty_dp);
            boolean isScroll = showType == 3;
            toolbar.setHeaderView(getCostIncomeLayout(), height, isScroll);
            int statusBarState = PresenterController.getInstance().getStatusBarState();
            // A state of 0 leaves the status bar as reset set it.
            if (statusBarState != 0) {
                toolbar.setStatusBarState(statusBarState);
            }
        }
        UserSheetDb sheetDb = PresenterController.getInstance().getSheet();
        if (sheetDb != null) {
            toolbar.setTitle(sheetDb.getName());
        } else {
            toolbar.setTitleRes(R.string.app_name);
        }

        // A child's name replaces the sheet title; for a travel child owned by another uid the
        // modify action is hidden.
        if (travelSheetChild != null) {
            toolbar.inflateMenus(new int[]{R.menu.menu_travel_child});
            toolbar.setTitle(travelSheetChild.getName());
            if (travelSheetChild.getUid() != UserManager.getInstance().getUid()) {
                MenuItem item = toolbar.findMenuItem(R.id.action_travel_modify);
                item.setVisible(false);
            }
        } else if (investmentCostIncome != null) {
            toolbar.inflateMenus(new int[]{R.menu.menu_investmentmodel_child});
            toolbar.setTitle(investmentCostIncome.getName());
        } else {
            toolbar.inflateMenus(new int[]{R.menu.menu_search});
            addAnalysisMenuItem(toolbar);
        }

        // Rebuilt every time, so the popup matches the current template and owner.
        rebuildPopWindow();
    }

    private void refreshToolbar() {
        rebuildPopWindow();
        // The navigation bar may be null here, and then only the popup is rebuilt.
        if (baseActivity.getNavigationBar() != null) {
            addAnalysisMenuItem(baseActivity.getNavigationBar());
        }
    }

    private void addAnalysisMenuItem(NavigationBarStyle toolbar) {
        MenuItem analysis = toolbar.findMenuItem(R.id.action_analysis);
        if (analysis != null) {
            // A template with no charts hides the item; otherwise the item is shown and the guide
            // may be scheduled.
            if (hasNoCharts()) {
                analysis.setVisible(false);
            } else {
                analysis.setVisible(true);
                showAnalysisGuide();
            }
        }
    }

    private void showAnalysisGuide() {
        final View analysisView = getBaseActivity().findViewById(R.id.action_analysis);
        if (analysisView == null) {
            return;
        }
        ViewTreeObserver viewTreeObserver = analysisView.getViewTreeObserver();
        // Waits for the next layout pass, then posts the check so it runs after layout ends; the
        // listener removes itself, so each call shows the guide at most once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                analysisView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnalysisGuideReady()) {
                            GuideHelper.showAnalysisGuide(getBaseActivity(), analysisView);
                        }
                    }
                });
                ViewUtil.removeOnGlobalLayoutListener(analysisView, this);
            }
        });
    }

    private boolean isAnalysisGuideReady() {
        DrawerLayout drawer = (DrawerLayout) getBaseActivity().findViewById(R.id.drawerLayout);
        RelativeLayout rlInput = (RelativeLayout) getBaseActivity().findViewById(R.id.rl_input);
        // The guide needs the drawer to be closed, the input panel not shown, and this fragment
        // tagged bill_add.
        return drawer != null
                && !drawer.isDrawerOpen(Gravity.START)
                && rlInput != null
                && rlInput.getVisibility() != View.VISIBLE
                && getTag().equals("bill_add");
    }

    private boolean hasNoCharts() {
        SheetTempleteDb db = PresenterController.getInstance().getSheetTemplete();
        // No template counts as no charts.
        return db == null || db.getCharts() == 0;
    }

    private boolean isOwnSheet() {
        UserSheetDb db = PresenterController.getInstance().getSheet();
        // False when no sheet is loaded.
        return db != null && db.getUid() == UserManager.getInstance().getUid();
    }

    private void rebuildPopWindow() {
        String[] items = buildPopWindowItems();
        sheetPopWindow = new SheetPopWindow(getBaseActivity(), items, popWindowListener);
    }

    @Nullable
    private String[] buildPopWindowItems() {
        // Four lists: owner with charts, owner without charts, non-owner with charts, and a
        // one-item list for a non-owner without charts. popWindowListener matches these display
        // names, so its case labels must match the array strings exactly.
        String desc[] = null;
        if (hasNoCharts()) {
            if (isOwnSheet()) {
                desc = getResources().getStringArray(R.array.popwindow_datalist_no_analysis);
            } else {
                desc = new String[]{"账单查询"};
            }

        } else {
            if (isOwnSheet()) {
                desc = getResources().getStringArray(R.array.popwindow_datalist);
            } else {
                desc = getResources().getStringArray(R.array.popwindow_datalist_no_uni_master);
            }
        }
        return desc;
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        switch (itemId) {
            case R.id.action_search:
                if (sheetPopWindow != null) {
                    // The popup is anchored on the search action's view.
                    sheetPopWindow.show(getBaseActivity().findViewById(R.id.action_search));
                }
                return true;
            case R.id.action_analysis:
                // After opening the chart screen or asking for login, the break falls through to
                // the base class handler rather than returning true.
                if (UserManager.getInstance().isLogin()) {
                    getContext().startActivity(
                            new Intent(getContext(), CommonActivity.class)
                                    .putExtra("fragment_type", 4)
                                    .putExtra("is_show_back_menu", true));
                    // 事件埋点
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sheet_templete_id", Long.toString(presenter.getSheetTempleteId()));
                    PointTracker.track("ChartEntrance_Click", map);
                } else {
                    presenter.toLogin();
                }
                break;
            case R.id.action_travel_modify:
                // For an example child, the toast is shown and the click is consumed without
                // opening anything.
                if (travelSheetChild != null && travelSheetChild.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                    return true;
                }
                ActivityNavigator.startWithExtra(baseActivity, TravelSheetChildAddActivity.class, "User_sheet_child_obj"
                        , travelSheetChild);
                return true;
            case R.id.action_travel_share:
                if (travelSheetChild != null && travelSheetChild.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                    return true;
                }
                openTravelShare();
                return true;
            case R.id.action_investment_modify:
                if (investmentCostIncome != null && investmentCostIncome.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                    return true;
                }
                ActivityNavigator.startWithExtra(baseActivity, InvestmentAddModifyActivity.class, "User_sheet_child_invsettemt"
                        , investmentCostIncome);
                return true;
        }
        return super.onItemSelectListener(itemId);
    }

    SheetPopWindow.PopWindowListener popWindowListener = new SheetPopWindow.PopWindowListener() {
        @Override
        public void onItemClick(String item_key, String item_name) {
            // The popup is dismissed before the item's action runs; names it does not know do
            // nothing.
            sheetPopWindow.dismiss();
            switch (item_name) {
                case "账单查询":
                    // 事件埋点
                    EventTracker.onEvent("QueryBillEntrance_Click");
                    ActivityNavigator.start(baseActivity, BillSearchActivity.class);
                    break;
                case "联手记账":
                    if (UserManager.getInstance().isLogin()) {
                        // fragment_type 3 opens the shared-bookkeeping screen, while the analysis
                        // action uses 4.
                        getContext().startActivity(
                                new Intent(getContext(), CommonActivity.class)
                                        .putExtra("fragment_type", 3)
                                        .putExtra("is_show_back_menu", true));
                    } else {
                        presenter.toLogin();
                    }
                    break;
                case "账本设置":
                    if (UserManager.getInstance().isLogin()) {
                        openEditSheet();
                    } else {
                        presenter.toLogin();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void openEditSheet() {
        UserSheetDb sheet = presenter.getUserSheet();
        Intent intent = new Intent(getContext(), EditSheetActivity.class);
        // Passes the presenter's sheet, which may be null if none is loaded.
        intent.putExtra("user_sheet", sheet);
        getContext().startActivity(intent);
    }

    private void openTravelShare() {
        if (travelSheetChild != null) {
            ActivityNavigator.startWithExtra(baseActivity, TravelShareActivity.class
                    , "User_sheet_child_obj", travelSheetChild);
        }
    }

    public void refreshPresenter() {
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
