/*
 * Robolectric tests that start BillDetailsActivity from an Intent and drive it the way a user
 * would, through the on-screen keypad, the category pager, the dialogs and the toolbar, then check
 * the rows written to the bill database and the BillDetailModifyEvents posted on the EventBus.
 * Each test starts from setUp, which waits for the seeded database, resets the user and selects
 * sheet 1. setUp also registers this class on the bus, so onModified fills the shared modified
 * list. Every activity built through open is recorded in opened so that tearDown can destroy it.
 * The static helpers press keys, read fields, lay out grids and insert bills so that each test
 * reads as a plain sequence of user steps.
 */
package com.selravo.wjz.activity.bill;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.activity.widget.WidgetProvider;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.data.cache.MemberService;
import com.selravo.wjz.db.dao.ExchangeRateDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.UserManager;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bill screen's jobs J1–J8, started by Intent as the app starts it, on the database the real
 * MyApplication seeds (sheet 1: a daily sheet in CNY; sheet 7 made here: a debit/credit sheet).
 */
@RunWith(RobolectricTestRunner.class)
public class BillDetailsActivityTest {

    /**
     * Every controller built by open(Intent) is kept here so tearDown can run it through pause,
     * stop and destroy after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Events arrive in posting order, so j3 reads the update at index 0 and the delete at index 1.
     */
    final List<BillDetailModifyEvent> modified = new ArrayList<>();

    /**
     * The bus calls this only between register in setUp and unregister in tearDown, so events from
     * one test do not reach another.
     */
    @Subscribe
    public void onModified(BillDetailModifyEvent event) {
        modified.add(event);
    }

    @Before
    public void setUp() throws InterruptedException {
        // Blocks until the application has finished seeding the database, which is why setUp
        // declares InterruptedException.
        DataLayerJobsTest.awaitSeed();
        // Clears user state and the stored sheet before selecting sheet 1, so a test that ran
        // useDebitSheet does not leave sheet 7 current for the next one.
        UserManager.getInstance().reset();
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(1);
        // Registered last, once the data and sheet are ready, so only events from the test body
        // are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before the activities are destroyed, so nothing posted during teardown
        // lands in modified.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : opened) {
            // The chained calls follow the Android lifecycle order for an activity that is already
            // resumed.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs every task queued on the main looper, so posted work such as dialogs, fragment
     * transactions and click handlers finishes before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests pass type 0 for a new bill, -1 to open a stored one, 1 to copy, 2 to reimburse and
     * -4 to lend. With a null bill no bill extras are added and other is ignored.
     */
    BillDetailsActivity open(int type, UserBillDb bill, boolean other) {
        Intent intent = new Intent(MyApplication.getInstance(), BillDetailsActivity.class).putExtra("bill_operate_type", type);
        if (bill != null) {
            // The database row is converted to a UserBill and then to a VUserBill, the object the
            // screen receives as the RespText2Bill extra.
            intent.putExtra("RespText2Bill", new VUserBill().assignment(new UserBill().assignment(bill)));
            intent.putExtra("RespText2BillOther", other);
        }
        return open(intent);
    }

    BillDetailsActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // drains anything those steps posted.
        ActivityController<BillDetailsActivity> controller = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Public and static so that any code can seed a bill. Cash is amount times exchange, so
     * storeBill(79, 1, 10, 1, "USD", 7) stores cash 70. The remark "old" and syncstatus 9 are the
     * values j3 later sees replaced.
     */
    public static UserBillDb storeBill(long id, long sheet, double amount, long catalog, String currency, double exchange) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(sheet);
        bill.setAmmount(amount);
        bill.setCash(amount * exchange);
        bill.setExchange(exchange);
        bill.setCurrency(currency);
        bill.setCatelog1(catalog);
        bill.setBill_time(System.currentTimeMillis());
        bill.setRemark("old");
        bill.setSyncstatus(9);
        UserBillDbHelper.getInstance().getDao().insert(bill);
        return bill;
    }

    /** Sheet 7: debit/credit (template 6) with an expense category 82 and an income one 83. */
    static void useDebitSheet() {
        DataLayerJobsTest.sheet(7, 0, 6, "CNY", "#5bbce2");
        for (long id : new long[]{82, 83}) {
            UserSheetCatalogDb catalog = new UserSheetCatalogDb();
            catalog.setId(id);
            catalog.setCatalog_id(id);
            catalog.setUser_sheet_id(7);
            catalog.setName("c" + id);
            // Gives isincome 0 for category 82, the expense one, and 1 for category 83, the income
            // one.
            catalog.setIsincome((short) (id - 82));
            CategoryService.getInstance().getDao().insert(catalog);
        }
        // Clears the stored sheet before saving id 7, the same two steps setUp uses for sheet 1.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(7);
    }

    /**
     * Each character presses the keypad view tagged with that character, and '<' presses the one
     * tagged "del". For example, "<<<5" deletes three times and then types 5.
     */
    public static void type(Activity activity, String keys) {
        View keyboard = activity.findViewById(R.id.ll_keyboard);
        for (char c : keys.toCharArray()) {
            keyboard.findViewWithTag(c == '<' ? "del" : String.valueOf(c)).performClick();
        }
    }

    static String amount(Activity activity) {
        // et_cost is a container whose first child is the EditText that holds the typed amount.
        return ((EditText) ((ViewGroup) activity.findViewById(R.id.et_cost)).getChildAt(0)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the effects of the click handler are visible to the caller.
        idle();
    }

    /**
     * The tests take the last entry of listBills as the bill just saved. An empty list makes
     * get(-1) throw.
     */
    static UserBillDb lastBill(long sheet) {
        List<UserBillDb> bills = UserBillDbHelper.getInstance().listBills(sheet);
        return bills.get(bills.size() - 1);
    }

    static RecyclerView catalogPage(Activity activity, int page) {
        // Each page of the vp_catelog pager is read as a RecyclerView of category tiles.
        return (RecyclerView) ((ViewPager) activity.findViewById(R.id.vp_catelog)).getChildAt(page);
    }

    @Test
    public void j1ExpenseIsEnteredAndSaved() {
        // Type 0 with no bill opens an empty expense form with the keypad already showing.
        BillDetailsActivity activity = open(0, null, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_keyboard).getVisibility());
        type(activity, "12.5");
        assertEquals("12.5", amount(activity));
        // The second tile on the first category page is category id 2, whose label the next
        // assertion checks.
        catalogPage(activity, 0).getChildAt(1).performClick();
        idle();
        assertEquals("交通", text(activity, R.id.tv_category));
        click(activity, R.id.tv_time);
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // The listener is called directly with 8:30 because the time picker is a dialog fragment
        // and its clock face is not tapped here.
        picker.getOnTimeSetListener().onTimeSet(picker, 8, 30, 0);
        ((EditText) activity.findViewById(R.id.et_remark)).setText("lunch");
        click(activity, R.id.tv_save);

        assertTrue(activity.isFinishing());
        UserBillDb bill = lastBill(1);
        assertEquals(12.5, bill.getAmmount(), 0);
        // Cash equals the amount because the bill stays in the sheet's own currency, CNY, so the
        // exchange factor is 1.
        assertEquals(12.5, bill.getCash(), 0);
        assertEquals(2, bill.getCatelog1());
        assertEquals(0, bill.getIsincome());
        assertEquals("CNY", bill.getCurrency());
        assertEquals("lunch", bill.getRemark());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(bill.getBill_time());
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
    }

    @Test
    public void j2IncomeFromTheWidgetIsSavedAsIncome() {
        // as the home-screen widget opens it: no operate type, back home once saved
        BillDetailsActivity activity = open(new Intent().setClassName(MyApplication.getInstance(),
                "com.selravo.wjz.activity.bill.BillDetailsActivity").putExtra("intent_from_widget", true));
        // Switching to income preselects category id 5, whose label is asserted and which the
        // saved row later carries.
        click(activity, R.id.tv_income);
        assertEquals("工资", text(activity, R.id.tv_category));
        // the chosen income tab takes the theme colour, the cash tab the grey
        assertEquals(ThemeColor.getPrimaryColor(), ((TextView) activity.findViewById(R.id.tv_income)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) activity.findViewById(R.id.tv_cash)).getCurrentTextColor());
        type(activity, "3000");
        click(activity, R.id.tv_save);
        UserBillDb bill = lastBill(1);
        assertEquals(1, bill.getIsincome());
        assertEquals(5, bill.getCatelog1());
        assertEquals(3000, bill.getCash(), 0);
        assertTrue(activity.isFinishing());
        // After saving, the next started activity is a home intent rather than a return to the
        // app.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** The navigation bar's close icon, tapped. */
    static void clickCloseIcon(Activity activity) {
        // The assertion on the navigation icon makes sure the toolbar has a close button before
        // any of its children are clicked.
        Toolbar bar = activity.findViewById(R.id.toolbar);
        assertNotNull(bar.getNavigationIcon());
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every ImageButton child is clicked, and the test treats that button as the close
            // icon.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** Issue 12 J2, issue 20 J4: from the widget's add-bill, the close icon or a save go home once. */
    @Test
    public void theWidgetsAddBillGoesHomeOnceWhenLeft() {
        BillDetailsActivity fromApp = open(0, null, false);
        clickCloseIcon(fromApp);
        // When opened from inside the app, closing only finishes the activity and starts nothing.
        assertTrue(fromApp.isFinishing());
        assertNull(shadowOf(fromApp).getNextStartedActivity());

        // A real widget layout is inflated through the shadow widget manager. Clicking its
        // add-bill view records the intent it starts on the application, and that intent is reused
        // for the next two openings.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(MyApplication.getInstance()));
        widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.layout_widget))
                .findViewById(R.id.tv_widget_add_bill).performClick();
        Intent fromWidget = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        BillDetailsActivity cancelled = open(fromWidget);
        clickCloseIcon(cancelled);
        assertTrue(cancelled.isFinishing());
        assertTrue(shadowOf(cancelled).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // getNextStartedActivity removes each intent as it reads it, so this null shows home was
        // started once and not twice.
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        BillDetailsActivity saved = open(fromWidget);
        type(saved, "8");
        click(saved, R.id.tv_save);
        assertEquals(8, lastBill(1).getCash(), 0);
        assertTrue(shadowOf(saved).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void j3ExistingBillShowsIsUpdatedAndDeleted() {
        UserBillDb stored = storeBill(77, 1, 20, 3, "CNY", 1);
        BillDetailsActivity activity = open(-1, stored, false);
        // The stored amount 20 is shown with two decimals as "20.00".
        assertEquals("20.00", amount(activity));
        assertEquals("购物", text(activity, R.id.tv_category));
        assertEquals("old", text(activity, R.id.et_remark));
        // Three deletes turn "20.00" into "20", and typing 5 gives "205", which is the 205 saved
        // below.
        type(activity, "<<<5");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("new");
        click(activity, R.id.tv_save);
        UserBillDb bill = UserBillDbHelper.getInstance().findById(77);
        assertEquals(205, bill.getAmmount(), 0);
        assertEquals("new", bill.getRemark());
        // Saving an edit changes syncstatus from the 9 set by storeBill to 1.
        assertEquals(1, bill.getSyncstatus());
        // An update posts operate type 1 for the same bill id.
        assertEquals(1, modified.get(0).getOperate_type());
        assertEquals(77, modified.get(0).getUserBillEntity().getId());

        activity = open(-1, bill, false);
        // The menu handler is called directly with the delete item's id, and the confirm dialog's
        // positive button then runs the delete.
        activity.onItemSelectListener(R.id.action_delete);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The row is still found after the delete but carries status -1, and the event posted for
        // it has operate type 0.
        assertEquals(-1, UserBillDbHelper.getInstance().findById(77).getStatus());
        assertEquals(0, modified.get(1).getOperate_type());
    }

    @Test
    public void j4CopyReimburseAndAnotherMembersBill() {
        UserBillDb stored = storeBill(78, 1, 30, 4, "CNY", 1);
        stored.setBaoxiao_allow(1);
        // The update is needed because storeBill has already inserted the row, and the reimburse
        // path relies on baoxiao_allow being stored.
        UserBillDbHelper.getInstance().getDao().update(stored);

        BillDetailsActivity copy = open(1, stored, false);
        click(copy, R.id.tv_save);
        UserBillDb copied = lastBill(1);
        // Type 1 saves a new row with a new id that copies the amount and category of bill 78.
        assertNotEquals(78, copied.getId());
        assertEquals(30, copied.getAmmount(), 0);
        assertEquals(4, copied.getCatelog1());

        BillDetailsActivity reimburse = open(2, stored, false);
        assertEquals("未报销", text(reimburse, R.id.tv_reimbursing));
        // Each tap on the label toggles it, so one tap moves it from the unreimbursed label to the
        // reimbursed one.
        click(reimburse, R.id.tv_reimbursing);
        assertEquals("已报销", text(reimburse, R.id.tv_reimbursing));
        click(reimburse, R.id.tv_save);
        // The reimburse save writes baoxiao_had 1 onto the original row 78.
        assertEquals(1, UserBillDbHelper.getInstance().findById(78).getBaoxiao_had());

        // With other set to true the bill is shown read-only: the save button is hidden and the
        // amount and remark fields are disabled.
        BillDetailsActivity other = open(-1, stored, true);
        assertEquals(View.GONE, other.findViewById(R.id.tv_save).getVisibility());
        assertFalse(other.findViewById(R.id.et_cost).isEnabled());
        assertFalse(other.findViewById(R.id.et_remark).isEnabled());
    }

    @Test
    public void j5DebitSheetBorrowFromLendToAndReminder() {
        useDebitSheet();
        // On the debit/credit sheet a new form uses the rl_content layout, and the entered member
        // name is saved as a member of sheet 7.
        BillDetailsActivity borrow = open(0, null, false);
        assertNotNull(borrow.findViewById(R.id.rl_content));
        type(borrow, "100");
        ((EditText) borrow.findViewById(R.id.tv_member)).setText("Ann");
        click(borrow, R.id.tv_save);
        UserBillDb bill = lastBill(7);
        // A type 0 bill on this sheet is saved as income 1, and its member id matches the member
        // that getMemberByName finds for "Ann".
        assertEquals(1, bill.getIsincome());
        assertEquals(MemberService.getInstance().getMemberByName(7, "Ann").getId(), bill.getUser_member_id());

        BillDetailsActivity lend = open(-4, null, false);
        assertEquals("借款人", text(lend, R.id.tv_choose_member));
        type(lend, "50");
        click(lend, R.id.tv_save);
        // A lend with no member is refused with a toast, and the activity stays open.
        assertEquals("请填写借款人", ShadowToast.getTextOfLatestToast());
        assertFalse(lend.isFinishing());

        ((EditText) lend.findViewById(R.id.tv_member)).setText("Bob");
        idle();
        click(lend, R.id.tv_set_remind);
        // The reminder button opens NoticeAddActivity, whose name field is built from the member,
        // the amount 50.0 and the currency.
        Intent notice = shadowOf(lend).getNextStartedActivity();
        assertEquals(NoticeAddActivity.class.getName(), notice.getComponent().getClassName());
        NoticeAddActivity noticeAdd = Robolectric.buildActivity(NoticeAddActivity.class, notice).setup().get();
        assertEquals("借给Bob50.0人民币", text(noticeAdd, R.id.et_notice_name));
        click(noticeAdd, R.id.tv_notice_save);
        assertTrue(noticeAdd.isFinishing());
        // After the notice is saved, its time appears on the reminder button of the bill form.
        assertEquals(text(noticeAdd, R.id.tv_notice_time), text(lend, R.id.tv_set_remind));

        click(lend, R.id.tv_save);
        bill = lastBill(7);
        assertEquals(0, bill.getIsincome());
        // The lend saves as income 0 in category 82, the expense category created by
        // useDebitSheet.
        assertEquals(82, bill.getCatelog1());
        assertEquals(MemberService.getInstance().getMemberByName(7, "Bob").getId(), bill.getUser_member_id());

        // the saved loan opened from a list: its form shows the member and saves in place
        BillDetailsActivity special = open(-1, bill, false);
        assertEquals("Bob", text(special, R.id.tv_member));
        assertEquals("c82", text(special, R.id.tv_form_catelog));
        // Five deletes clear the shown amount and 6 is typed, so the row is updated in place to 6
        // and stays an expense.
        type(special, "<<<<<6");
        click(special, R.id.tv_save);
        assertEquals(6, UserBillDbHelper.getInstance().findById(bill.getId()).getAmmount(), 0);
        assertEquals(0, UserBillDbHelper.getInstance().findById(bill.getId()).getIsincome());
    }

    /** Picks a photo from the gallery through the picker dialog opened by the given click. */
    static void addFromGallery(BillDetailsActivity activity, View tile, String url) {
        // The tile click opens a chooser dialog, and item 0 is the gallery, which starts an
        // ACTION_PICK intent for a result.
        tile.performClick();
        idle();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        sheet.getListView().performItemClick(null, 0, 0);
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with RESULT_OK and the given URI as its data, as a gallery app
        // would answer.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(url)));
        idle();
    }

    static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_photo_select);
        // RecyclerView creates child views only during layout, so the grid is measured at 600 wide
        // and up to 600 tall and laid out before getChildAt is used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 600, 600);
        return grid;
    }

    @Test
    public void j6PhotosUpToThreePreviewAndDelete() {
        BillDetailsActivity activity = open(0, null, false);
        addFromGallery(activity, activity.findViewById(R.id.rl_photo), "file:///a.jpg");
        // One photo gives two items: the photo and the add tile, which is clicked next.
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        addFromGallery(activity, grid(activity).getChildAt(1), "file:///b.jpg");

        // the camera, once its permission is granted
        grid(activity).getChildAt(2).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(MyApplication.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(3, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals(3, activity.getCurrentPhotoList().size());
        // With three photos the item count stays 3, so the add tile no longer shows.
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertTrue(activity.getCurrentPhotoList().get(2).getImageUrl().startsWith("file://"));

        grid(activity).getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the second photo opens the preview at position 1.
        assertEquals(1, preview.getIntExtra("photo_position", -1));

        activity.findViewById(R.id.iv_image).performLongClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The long-press menu's item at index 2 deletes the first photo, so b.jpg moves to index
        // 0. The count stays 3 because the add tile comes back.
        options.onItemSelected(options, new View(activity), 2, "删除", false);
        idle();
        assertEquals("file:///b.jpg", activity.getCurrentPhotoList().get(0).getImageUrl());
        assertEquals(3, grid(activity).getAdapter().getItemCount());

        type(activity, "9");
        click(activity, R.id.tv_save);
        // Pic stores the photo URLs joined by commas in grid order.
        assertTrue(lastBill(1).getPic().startsWith("file:///b.jpg,file://"));
    }

    @Test
    public void j7ExchangeDialogConvertsTheAmount() {
        UserBillDb stored = storeBill(79, 1, 10, 1, "USD", 7);
        BillDetailsActivity activity = open(-1, stored, false);
        // The stored USD bill shows "$" as its unit, and its stored rate of 7 appears in the
        // dialog as "7.0".
        assertEquals("$", text(activity, R.id.tv_current_unit));
        click(activity, R.id.tv_current_unit);
        View dialog = activity.getDialogView();
        assertEquals("USD", ((TextView) dialog.findViewById(R.id.tv_left_currency)).getText().toString());
        assertEquals("7.0", ((TextView) dialog.findViewById(R.id.et_right)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_right)).setText("7.2");
        ((SwitchCompat) dialog.findViewById(R.id.sc_remember)).setChecked(true);
        dialog.findViewById(R.id.tv_set_exchange).performClick();
        idle();
        // With the rate 7.2, the amount 10 converts to 72, and the toast shows it in yuan as
        // "¥72.00".
        assertEquals("¥72.00", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_save);
        assertEquals(72, UserBillDbHelper.getInstance().findById(79).getCash(), 0.001);
        // Because the remember switch is on, the rate is stored under the pair CNY, USD, and the
        // saved cash is 72.
        assertEquals(7.2, ExchangeRateDao.getHelper().findRate("CNY", "USD").getExchange(), 0);
    }

    @Test
    public void j8BudgetStripFollowsTheCategory() {
        UserBudgetDb budget = new UserBudgetDb();
        budget.setId(5);
        budget.setUser_sheet_id(1);
        // The budget is dated now, so it falls in the current period of sheet 1 and belongs to
        // category 2.
        budget.setBudget_time(DateUtils.formatDate(System.currentTimeMillis()));
        budget.setCatelog1(2);
        budget.setBudget(500);
        budget.setStatus(1);
        UserBudgetDao.getInstance().getDao().insert(budget);

        BillDetailsActivity activity = open(0, null, false);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_budget).getVisibility());
        catalogPage(activity, 0).getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_budget).getVisibility());
        assertEquals("交通", text(activity, R.id.tv_budget_name));
        // The strip appears only once category 2 is chosen, and it shows the full 500.00 as the
        // remaining balance.
        assertEquals("剩余500.00", text(activity, R.id.tv_budget_balance));
        click(activity, R.id.tv_income);
        // Switching to income hides the expense budget strip again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_budget).getVisibility());
    }

    @Test
    public void keypadKeepsTwoDecimalsNoLeadingZeroAndTheLimit() {
        BillDetailsActivity activity = open(0, null, false);
        // Leading zeros are dropped and only two decimals are kept, so "005.123" becomes "5.12".
        type(activity, "005.123");
        assertEquals("5.12", amount(activity));
        // Four deletes empty the field, and a lone decimal point becomes "0.".
        type(activity, "<<<<.");
        assertEquals("0.", amount(activity));
        // Two deletes clear "0.", and of the eight 9s typed only seven are kept.
        type(activity, "<<99999999");
        assertEquals("9999999", amount(activity));
        // A hardware delete key also removes one digit and reports the key as handled.
        assertTrue(activity.onKeyUp(android.view.KeyEvent.KEYCODE_DEL, null));
        assertEquals("999999", amount(activity));
        // Back is consumed while the keypad is showing, and it hides the keypad instead of leaving
        // the screen.
        assertTrue(activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_keyboard).getVisibility());
        assertFalse(activity.onKeyUp(android.view.KeyEvent.KEYCODE_1, null));
    }

    @Test
    public void saveWithoutAmountIsRefused() {
        BillDetailsActivity activity = open(0, null, false);
        // The row count of sheet 1 is taken before the save so the test can show that the refused
        // save wrote nothing.
        long before = UserBillDbHelper.getInstance().countByUserSheetId(1);
        click(activity, R.id.tv_save);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, UserBillDbHelper.getInstance().countByUserSheetId(1));
    }

    @Test
    public void fullGridTakesNoMorePhotoAndPreviewResultReplacesThem() {
        UserBillDb stored = storeBill(80, 1, 5, 1, "CNY", 1);
        // Three comma-separated URLs load three photos and leave no add tile.
        stored.setPic("file:///a.jpg,file:///b.jpg,file:///c.jpg");
        UserBillDbHelper.getInstance().getDao().update(stored);
        BillDetailsActivity activity = open(-1, stored, false);
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        activity.findViewById(R.id.iv_image).performLongClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With the grid full, choosing item 0 of the long-press menu starts nothing for a result.
        options.onItemSelected(options, new View(activity), 0, "", false);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        grid(activity).getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<com.selravo.wjz.picker.bean.PhotoMedia> left = new ArrayList<>();
        left.add(new com.selravo.wjz.picker.bean.PhotoMedia());
        left.get(0).setImageUrl("file:///c.jpg");
        // A preview result replaces the whole photo list with the photo_list extra. One remaining
        // photo gives two grid items, the photo and the add tile.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("photo_list", left));
        idle();
        assertEquals(1, activity.getCurrentPhotoList().size());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void exchangeRateReadsEitherSideAndBadInputChangesNothing() {
        UserBillDb stored = storeBill(81, 1, 10, 1, "USD", 7);
        BillDetailsActivity activity = open(-1, stored, false);
        click(activity, R.id.tv_current_unit);
        View dialog = activity.getDialogView();
        // The swap button moves CNY to the left side, so the rate is entered in et_left. The
        // amount 10 at 6.5 gives "¥65.00".
        dialog.findViewById(R.id.iv_change).performClick();
        assertEquals("CNY", ((TextView) dialog.findViewById(R.id.tv_left_currency)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_left)).setText("6.5");
        dialog.findViewById(R.id.tv_set_exchange).performClick();
        idle();
        assertEquals("¥65.00", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_current_unit);
        dialog = activity.getDialogView();
        ((EditText) dialog.findViewById(R.id.et_right)).setText("0");
        dialog.findViewById(R.id.tv_set_exchange).performClick();
        ((EditText) dialog.findViewById(R.id.et_right)).setText("x");
        dialog.findViewById(R.id.tv_set_exchange).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(activity, R.id.tv_save);
        assertEquals(65, UserBillDbHelper.getInstance().findById(81).getCash(), 0.001);
        // The saved cash is 65, and because the remember switch was left unchecked, no rate is
        // stored for CNY and USD.
        assertEquals(null, ExchangeRateDao.getHelper().findRate("CNY", "USD"));
    }
}
