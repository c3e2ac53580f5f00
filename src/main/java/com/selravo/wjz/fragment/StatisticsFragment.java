/*
 * A statistics screen that builds up to four tabs from the current sheet template's charts bit
 * mask and shows one child fragment per tab. Each child is created on first use, hidden when
 * another tab is chosen and shown again later. The tab title is both the button tag and the child
 * fragment tag, so onClick and showFragment find the same child by title. The starting tab comes
 * from the "sub_fragment_type" argument; after that, toolbar tab clicks choose it. Each time the
 * screen becomes visible, tabs are rebuilt if the sheet id changed or markNeedRefresh was called,
 * and a sheet change also posts event 315.
 */
package com.selravo.wjz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caimi.point.PointTracker;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ExpenseBillActivity;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.fragment.analysis.ExpenseReportFragment;
import com.selravo.wjz.fragment.analysis.MonthCompareFragment;
import com.selravo.wjz.fragment.analysis.PersonalAnalysisFragment;
import com.selravo.wjz.ui.unite.UniteBillFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.StatisticsPresenter;
import com.selravo.wjz.mvp.view.StatisticsView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 统计分析
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener, StatisticsView {

    /**
     * Static, so every instance shares it, and the value from the last onCreate with arguments
     * applies to all of them.
     */
    private static int subFragmentType = 0;
    BaseFragment currentFragment;
    private ArrayList<String> tabTitles = new ArrayList<>();
    private int selectedIndex;
    private LinearLayout tabLayout;
    private int themeColor;
    private String currentTab;
    private boolean showBackMenu;
    private StatisticsPresenter presenter;
    private long lastSheetId;
    private boolean needRefresh;
    /**
     * These final fields have literal initializers, which makes them compile-time constants, so
     * showFragment can use them as switch case labels.
     */
    private final String personalTitle = "个人分析";
    private final String unionTitle = "联手报表";
    private final String monthlyTitle = "逐月对比";
    private final String expenseTitle = "报销统计";
    /**
     * Equals tabTitles.size() after every buildTabs call.
     */
    private int tabCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so the flags are set before any base-class
        // setup runs.
        if (getArguments() != null) {
            showBackMenu = getArguments().getBoolean("is_show_back_menu");
            subFragmentType = getArguments().getInt("sub_fragment_type");
        }
        super.onCreate(savedInstanceState);
    }

    protected void initViews() {
        presenter = new StatisticsPresenter(this);

        bindPresenter(presenter);

        themeColor = ThemeColor.getThemeColor();

        // Builds the tabs before the selection loop. It must run after presenter is assigned,
        // because buildTabs reads presenter.getSheetId. With no sheet, tabTitles stays empty.
        loadTemplete();

        String tabStr = null;

        // Values 0 to 3 map to the four titles; any other value leaves tabStr null.
        switch (subFragmentType) {
            case 0:
                tabStr = personalTitle;
                break;
            case 1:
                tabStr = unionTitle;
                break;
            case 2:
                tabStr = monthlyTitle;
                break;
            case 3:
                tabStr = expenseTitle;
                break;
        }

        int index = 0;
        // The match compares the titles from string resources in buildTabs against the constants
        // above. Both must hold identical text, or no tab matches and showFragment's switch finds
        // no title.
        for (String tabTitle : tabTitles) {
            if (TextUtils.equals(tabTitle, tabStr)) {
                selectedIndex = index;
                break;
            }
            index++;
        }
        // A requested tab that was not built, or a subFragmentType outside 0 to 3, falls back to
        // the first built tab.
        if (index == tabTitles.size() && index > 0) {
            selectedIndex = 0;
            tabStr = tabTitles.get(0);
        }

        // Example: with charts 0x05 and subFragmentType 3, only the personal and monthly tabs are
        // built. No title matches, index ends at 2, and the personal tab is shown.
        showFragment(tabStr == null ? tabTitles.get(0) : tabStr);

        if (tabCount == 4 && subFragmentType == 3) { //有四个模板的时候，按报告菜单点进来的直接进流水的页面
            getActivity().finish();
            ActivityNavigator.start(activity, ExpenseBillActivity.class);
        }
    }

    @Override
    protected void onFragmentVisible() {
        //检测主题变化
        long now = System.currentTimeMillis();
        int curThemeColor = ThemeColor.getThemeColor();
        if (themeColor != curThemeColor) {
            themeColor = curThemeColor;
            updateTabColor();
        }
        // lastSheetId holds the sheet the tabs were last built for. A different current sheet
        // resets the selection to the first tab.
        boolean sheetChangedOrFirst = false;
        if (lastSheetId != PresenterController.getInstance().getSheetId()) {
            selectedIndex = 0;
            sheetChangedOrFirst = true;
        }
        if (needRefresh || sheetChangedOrFirst) {
            lastSheetId = PresenterController.getInstance().getSheetId();
            // A missing presenter falls back to template id 0. A missing template counts as charts
            // 0, which builds no tabs.
            long templeteId = presenter == null ? 0 : presenter.getSheetTempleteId();
            SheetTempleteDb templeteDb = SheetLogic.getInstance().getTempleteById(templeteId);
            buildTabs(templeteDb == null ? 0 : templeteDb.getCharts());
            if (tabTitles.size() > 0) {
                // A rebuild with fewer tabs keeps the selection within them.
                selectedIndex = Math.min(selectedIndex, tabTitles.size() - 1);
                currentTab = tabTitles.get(selectedIndex);
                showFragment(currentTab);
            }
            needRefresh = false;
        }
        long during = System.currentTimeMillis() - now;
        AppLog.log("统计分析onuservisible", "time:" + during);

        if (sheetChangedOrFirst) {
            // Posted only after the tabs were rebuilt for a new sheet, not on a plain refresh.
            EventBus.getDefault().post(new EventMessage(315));
        }
    }

    @Override
    protected void onFragmentInvisible() {
        // Only the child being shown is told it became invisible.
        if (currentFragment != null) {
            currentFragment.onFragmentInvisible();
        }
    }

    public void loadTemplete() {
        // Recording the sheet id here means the first onFragmentVisible rebuilds nothing unless
        // the sheet changed in between.
        lastSheetId = PresenterController.getInstance().getSheetId();
        UserSheetDb userSheetDb = PresenterController.getInstance().getSheet();
        if (userSheetDb != null) {
            long templeteId = userSheetDb.getSheet_templete_id();
            SheetTempleteDb templeteDb = SheetLogic.getInstance().getTempleteById(templeteId);
            buildTabs(templeteDb == null ? 0 : templeteDb.getCharts());
        }
    }

    private void setupToolbarMenu(NavigationBarStyle style) {
        // One tab gets a plain title. Two or three tabs get a matching tab strip. Four tabs reuse
        // the three-title layout with a different menu, so only the first three titles get
        // buttons.
        if (tabCount == 1) {
            style.setTitle(getString(R.string.financial_analysis));
            style.setMenus(new int[]{R.menu.menu_share});
        } else {
            if (tabCount == 2) {
                tabLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_two_title_view, null);
                bindTwoTabs(tabLayout);
                style.setMenus(new int[]{R.menu.menu_share});
            } else if (tabCount == 3) {
                tabLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_three_title_view, null);
                bindThreeTabs(tabLayout);
                style.setMenus(new int[]{R.menu.menu_share});
            } else if (tabCount == 4) {
                tabLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.select_three_title_view, null);
                bindThreeTabs(tabLayout);
                style.setMenus(new int[]{R.menu.menu_report_tag_more});
            }
            // tabLayout is assigned only for 2 to 4 tabs, and with 0 tabs it keeps any earlier
            // layout. selectTab marks the current index on a freshly inflated strip.
            if (tabLayout != null) {
                selectTab(selectedIndex);
                style.setCustomView(tabLayout);
            }
        }
        if (showBackMenu) {
            style.setNavigationIcon(R.drawable.ic_back_white);
        }
    }


    @Override
    public void setupToolbar(NavigationBarStyle style, int mode) {
        style.clear();

        // After clear, the style's current background and text colours are applied again.
        style.setColors(style.getBackgroundColor(), style.getTextColor());

        setupToolbarMenu(style);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        switch (itemId) {
            // Both share items go to the child on show; currentFragment is set once showFragment
            // has run.
            case R.id.action_report_share:
            case R.id.action_notice_share:
                //通知页面 与 分享
                currentFragment.share();
                if (presenter != null) {
                    trackEvent("ShareBill_Click");
                }
                return true;
            case R.id.action_report_detail: //流水
                ActivityNavigator.start(activity, ExpenseBillActivity.class);
                if (presenter != null) {
                    trackEvent("Repay_Click");
                }
                return true;
        }
        return super.onItemSelectListener(itemId);
    }

    /**
     * Every tracked event carries the current template id as a string.
     */
    private void trackEvent(String eventId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("sheet_templete_id", Long.toString(presenter.getSheetTempleteId()));
        PointTracker.onEvent(eventId, extras);
    }

    //切换页面
    @Override
    public void onClick(View v) {
        // Each button's tag holds its title, set in bindTwoTabs or bindThreeTabs, so the title
        // picks the child fragment directly.
        currentTab = (String) v.getTag();
        showFragment(currentTab);
        updateSelectedTab(v);
    }

    /**
     * Every child of tabLayout must be a TextView. The clicked one takes the theme colour and
     * updates selectedIndex; the others turn white.
     */
    private void updateSelectedTab(View selectedView) {
        if (tabLayout != null) {
            int childCount = tabLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                TextView tabView = (TextView) tabLayout.getChildAt(i);

                if (tabView == selectedView) {
                    selectedIndex = i;
                    tabView.setSelected(true);
                    tabView.setTextColor(themeColor);
                } else {
                    tabView.setSelected(false);
                    tabView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                }
            }
        }
    }

    /**
     * Only the chosen child is marked, and the others are left unchanged. This is enough on a
     * freshly inflated strip where no child is selected yet.
     */
    private void selectTab(int index) {
        if (tabLayout != null) {
            int childCount = tabLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                if (index == i) {
                    TextView tabView = (TextView) tabLayout.getChildAt(i);

                    tabView.setSelected(true);
                    tabView.setTextColor(themeColor);
                }
            }
        }
    }

    private void showFragment(String tabTag) {
        // A child already added under this title is shown again with its earlier state. A new
        // child is created only the first time a title is shown. The previous child is hidden and
        // its visibility hint cleared first.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tabTag);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
        }
        if (fragment == null) {
            switch (tabTag) {
                case personalTitle:
                    currentFragment = new PersonalAnalysisFragment();
                    break;
                case unionTitle:
                    currentFragment = new UniteBillFragment();
                    break;
                case monthlyTitle:
                    currentFragment = new MonthCompareFragment();
                    // Tracked only when the monthly child is first created, not each time the user
                    // returns to it.
                    trackMonthlyCompare();
                    break;
                case expenseTitle:
                    currentFragment = new ExpenseReportFragment();
                    break;
            }
            transaction.add(R.id.ll_fragment, currentFragment, tabTag)
                    .show(currentFragment)
                    .commit();
            currentFragment.setUserVisibleHint(true);
        } else {
            transaction.show(fragment)
                    .commit();
            currentFragment = (BaseFragment) fragment;
            currentFragment.setUserVisibleHint(true);
        }
    }

    private void trackMonthlyCompare() {
        if (presenter != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("sheetid", Long.toString(presenter.getSheetId()));
            extras.put("sheet_templete_id", Long.toString(presenter.getSheetTempleteId()));
            PointTracker.onEvent("MonthlyCompare_Click", extras);
        }
    }

    /**
     * Needs at least two titles, or get(1) throws. The tag for each button is the title that
     * onClick uses.
     */
    public void bindTwoTabs(View llContent) {
        TextView left = (TextView) llContent.findViewById(R.id.btn_left);
        TextView right = (TextView) llContent.findViewById(R.id.btn_right);
        String leftStr = tabTitles.get(0);
        String rightStr = tabTitles.get(1);
        left.setText(leftStr);
        left.setTag(leftStr);
        right.setText(rightStr);
        right.setTag(rightStr);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * Needs at least three titles. With four tabs, the fourth title gets no button.
     */
    public void bindThreeTabs(View llContent) {
        TextView left = (TextView) llContent.findViewById(R.id.btn_left);
        TextView middle = (TextView) llContent.findViewById(R.id.btn_middle);
        TextView right = (TextView) llContent.findViewById(R.id.btn_right);
        String leftStr = tabTitles.get(0);
        String middleStr = tabTitles.get(1);
        String rightStr = tabTitles.get(2);
        left.setText(leftStr);
        left.setTag(leftStr);
        middle.setText(middleStr);
        middle.setTag(middleStr);
        right.setText(rightStr);
        right.setTag(rightStr);
        left.setOnClickListener(this);
        middle.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * Only the selected tab uses the theme colour; the others are already white, so they are left
     * alone.
     */
    private void updateTabColor() {
        if (tabLayout != null) {
            int childCount = tabLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                TextView tabView = (TextView) tabLayout.getChildAt(i);

                if (tabView.isSelected()) {
                    tabView.setTextColor(themeColor);
                }
            }
        }
    }

    /**
     * Each bit adds one title in a fixed order. Example: charts 11 (0x01 | 0x02 | 0x08) on a sheet
     * whose count is 1 gives the personal and expense tabs, so tabCount is 2.
     */
    public void buildTabs(int charts) {
        tabTitles.clear();
        tabCount = 0;
        if ((charts & 0x01) == 1) {
            tabTitles.add(getString(R.string.person_analysis));
            tabCount++;
        }
        //如果模板分享人只有1个,即个人模板,则不添加
        if ((charts & 0x02) == 2 && UserSheetShareCache.getInstance().countPendingByUserSheetId(presenter.getSheetId()) > 1) {
            tabTitles.add(getString(R.string.unite_bill_fragment));
            tabCount++;
        }
        if ((charts & 0x04) == 4) {
            tabTitles.add(getString(R.string.month_compare_fragment));
            tabCount++;
        }
        if ((charts & 0x08) == 8) {
            tabTitles.add(getString(R.string.expense_bill));
            tabCount++;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statisticial_analysis;
    }

    @Override
    public void resetToolbar() {
    }

    /**
     * The flag is read and cleared on the next onFragmentVisible, which then rebuilds the tabs.
     */
    @Override
    public void markNeedRefresh() {
        needRefresh = true;
    }

    /**
     * Unlike the label fragment, this lookup searches only this fragment's content view and never
     * falls back to the activity.
     */
    @Override
    public <T extends View> T getView(int resId) {
        return (T) getContentView().findViewById(resId);
    }

}
