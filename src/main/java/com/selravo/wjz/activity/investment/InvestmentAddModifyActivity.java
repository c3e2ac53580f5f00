/*
 * Screen for creating or renaming an investment sub-sheet. It works in modify mode when the intent
 * carries an InvestmentCostIncomeClass under the key User_sheet_child_invsettemt, and in add mode
 * otherwise. onCreate reads that extra and picks the title. initAfterDecorViewPost fills the name
 * box and wires the action button, which rejects an empty name, starts a sheet sync, then calls
 * modifyDbClass or insertDb. Both paths write the database, post an EventBus message (313 after a
 * rename, 304 after an insert), hide the keyboard and finish; insertDb also opens
 * TravelSheetChildListActivity for the new entry. A TextWatcher trims the name whenever
 * MoneyFormatter.getTextLength reports more than twelve units.
 */
package com.selravo.wjz.activity.investment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.cache.DatabaseManager;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.SheetSyncLogic;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

import com.selravo.wjz.other.EventMessage;

public class InvestmentAddModifyActivity extends BaseSwipeBackActivity {

    /**
     * Looked up in initAfterDecorViewPost, so it is null before then; the click handler and the
     * text watcher both depend on it being set.
     */
    private EditText edit_investment_name;
    /**
     * Entry passed in for editing, or null when adding; whether it is null selects modify mode for
     * both the title and the save path.
     */
    private InvestmentCostIncomeClass investmentCostIncomeClassIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the action button a rounded background in the theme's normal and pressed colors.
        setRoundBackground(findViewById(R.id.tv_action));

        if (getIntent() != null) {
            // getExtras() is used directly, so the intent must carry extras; a missing key yields
            // null and add mode.
            investmentCostIncomeClassIntent = (InvestmentCostIncomeClass) getIntent().getExtras().getSerializable("User_sheet_child_invsettemt");

            if (investmentCostIncomeClassIntent != null) {
                getNavigationBar().setTitle(R.string.modify_investment_title_name);
            } else {
                getNavigationBar().setTitle(R.string.add_investment_title_name);
            }
        }

    }

    /**
     * 设置圆底背景
     */
    private void setRoundBackground(View v) {
        // Corner radius comes from the four_dp dimension, converted to pixels for the current
        // screen density.
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);

        Drawable drawable = ThemeColor.createRoundDrawable(ThemeColor.getNormalColor(),
                ThemeColor.getPressedColor(), radius);

        // API levels above 16 use setBackground; level 16 and below take the older
        // setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int curBarType) {
        style.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        edit_investment_name = (EditText) findViewById(R.id.edit_investment_name);
        if (investmentCostIncomeClassIntent != null) {
            // In modify mode the field is prefilled with the stored name; an empty stored name
            // leaves it blank.
            if (StringUtils.isNotEmpty(investmentCostIncomeClassIntent.getName())) {
                edit_investment_name.setText(investmentCostIncomeClassIntent.getName());
            }
        }

        findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String investmentName = edit_investment_name.getText().toString();
                if (StringUtils.isEmpty(investmentName)) {
                    showToast(getString(R.string.investment_name_dont_empty));
                } else {
                    // The sync is started, keyed by the current template id as a string, before
                    // the local rename or insert is written.
                    SheetSyncLogic.sync(getContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
                    if (investmentCostIncomeClassIntent != null) {// 编辑修改
                        modifyDbClass(investmentName);
                    } else {
                        insertDb(investmentName);
                    }
                }
            }
        });

        // The limiter is attached after the prefill, so the initial setText is not passed through
        // it.
        edit_investment_name.addTextChangedListener(textWatcher);
    }

    private void modifyDbClass(String investmentName) {
        // A rename changes only the name of the existing row, found by its sub-sheet id. The new
        // name is also copied into the passed-in object so the event carries it.
        long user_sheet_child_id = investmentCostIncomeClassIntent.getUser_sheet_child_id();
        DatabaseManager.getInstance().updateName(user_sheet_child_id, investmentName);
        investmentCostIncomeClassIntent.setName(investmentName);

        // Posted after the rename with the updated object; subscribers tell it apart from the
        // insert event by the code 313.
        EventBus.getDefault().post(new EventMessage(313, investmentCostIncomeClassIntent));

        // The keyboard is hidden before finish, while this window still holds the focused view.
        hideSoftInput();
        finish();
    }

    /**
     * 写入数据库
     */
    private void insertDb(String investmentName) {
        // 1:生成UserSheetChild 对象并插入数据库
        UserSheetChildDb userSheetChildDb = new UserSheetChildDb();
        userSheetChildDb.setName(investmentName);
        // This generated id becomes the row id and is reused below as user_sheet_child_id, which
        // links the database row to the object sent onward.
        long user_sheet_child_id = AppUtils.generateRequestId();
        userSheetChildDb.setId(user_sheet_child_id);
        userSheetChildDb.setUser_sheet_id(PresenterController.getInstance().getSheetId());
        userSheetChildDb.setUid(UserManager.getInstance().getUid());
        // Created and updated come from two separate clock reads, so they can differ by a
        // millisecond; the updated value becomes the entry's time below.
        userSheetChildDb.setCreated(System.currentTimeMillis());
        userSheetChildDb.setUpdated(System.currentTimeMillis());

        DatabaseManager.getInstance().insert(userSheetChildDb);

        // 2:生成InvestmentCostIncomeClass对象并跳转到TravelSheetChildListActivity界面
        final InvestmentCostIncomeClass investmentCostIncomeClassInfo = new InvestmentCostIncomeClass();

        investmentCostIncomeClassInfo.setUser_sheet_child_id(user_sheet_child_id);
        investmentCostIncomeClassInfo.setName(investmentName);
        investmentCostIncomeClassInfo.setTime(userSheetChildDb.getUpdated());

        // Code 304 announces the inserted entry before the list screen for it is opened.
        EventBus.getDefault().post(new EventMessage(304, investmentCostIncomeClassInfo));

        // The new entry is handed on under the same extra key this screen reads, so both screens
        // share that key and type.
        ActivityNavigator.startActivity(this, TravelSheetChildListActivity.class, "User_sheet_child_invsettemt", investmentCostIncomeClassInfo);
        hideSoftInput();
        finish();
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // A null service skips hiding; flags 0 hide the keyboard for the window of whichever view
        // currently has focus.
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0); // 强制隐藏键盘
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_investment_add_modify_view;
    }

    /**
     * changeEnd records where the latest edit ended, so a trim removes the characters just typed
     * rather than earlier ones.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private int maxLength = 12;
        private int changeEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For an insert of count characters at start, changeEnd points just past them: typing
            // 3 characters at position 10 sets it to 13.
            changeEnd = start + count;
            AppLog.d(TAG, "start = " + start);
            AppLog.d(TAG, "count = " + count);
        }


        @Override
        public void afterTextChanged(Editable editable) {

            try {
                // Empty text needs no limit check.
                if (StringUtils.isEmpty(edit_investment_name.getText().toString()))
                    return;

                int countLength = MoneyFormatter.getTextLength(editable.toString());
                int exceedLength = countLength - maxLength;
                if (exceedLength > 0) {
                    // Deleting here re-enters this watcher, which then measures the text again.
                    // This deletes exceedLength / 2 chars, rounded up, ending at the insert point:
                    // 15 units against a limit of 12 gives 2 chars, 13 units 1 char.
                    editable.delete(changeEnd - (exceedLength + 1) / 2, changeEnd);
                    // The nested pass run by the delete has already moved changeEnd to the
                    // deletion start. For example, deleting 12..13 sets it to 12, so the cursor
                    // lands right after the kept text.
                    edit_investment_name.setSelection(changeEnd);
                }

            } catch (Exception ex) {
                // Any exception thrown while trimming is printed and swallowed, and the text is
                // left as it stands.
                ex.printStackTrace();
            }
        }
    };

}
