/*
 * Robolectric tests for the screen that adds or renames an investment child of sheet 52. The
 * screen is driven through its name field and action button, and the tests then check the stored
 * child rows, the EventMessages posted on EventBus, the screen it starts next and what the child's
 * home screen shows. Before each test, sheet 52 is inserted and made current, and the instance
 * registers on EventBus so that onEvent collects every posted message into events. home() keeps
 * its ActivityController in a field so that leave() can tear it down after the test.
 */
package com.selravo.wjz.activity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivityTest;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.DatabaseManager;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InvestmentAddModifyActivityTest {
    /**
     * Filled only by onEvent, in posting order. JUnit builds a new instance for each test method,
     * so events.get(0) is the first event of the current test.
     */
    private final List<EventMessage> events = new ArrayList<>();
    /**
     * Set only by home(). leave() destroys it when it is non-null, so a test that tears it down
     * itself must null it to avoid a second destroy.
     */
    private ActivityController<TravelSheetChildListActivity> homeController;

    @Before
    public void currentSheet() {
        UserSheetDb sheet = new UserSheetDb();
        // Every test looks up children of sheet 52, so this id ties the rows they check to this
        // sheet.
        sheet.setId(52);
        sheet.setSheet_templete_id(10L);
        sheet.setName("投资");
        UserSheetDao.getInstance().insert(sheet);
        // The clear, save and restore steps run in this order so that the presenter's current
        // sheet is 52 before any activity opens, and nothing is left over from an earlier test.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(52);
        PresenterController.getInstance().restoreSheet();
        // onEvent is found through its @Subscribe annotation. leave() unregisters this instance
        // again.
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() {
        // Stays null in tests that never open a child's home.
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        // Drops the selection of sheet 52 so it does not carry into the next test.
        PresenterController.getInstance().clearSheet();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /**
     * Callers cast null to this type to pick this overload over open(Intent). A null extra opens
     * the screen for adding rather than renaming.
     */
    private static InvestmentAddModifyActivity open(InvestmentCostIncomeClass extra) {
        return open(new Intent(RuntimeEnvironment.getApplication(), InvestmentAddModifyActivity.class)
                .putExtra("User_sheet_child_invsettemt", extra));
    }

    private static InvestmentAddModifyActivity open(Intent intent) {
        InvestmentAddModifyActivity activity = Robolectric.buildActivity(InvestmentAddModifyActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup() so that the views are settled
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(InvestmentAddModifyActivity activity, String name) {
        // Used both to add and to rename. An empty name exercises the refusal path.
        EditText edit = (EditText) activity.findViewById(R.id.edit_investment_name);
        // The field being typed into holds the focus (Robolectric keeps it apart from the views).
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(name);
        // tv_action is the button that saves. It runs with the typed text already in the focused
        // field.
        activity.findViewById(R.id.tv_action).performClick();
    }

    /** The child's home as the app opens it, resumed. */
    private TravelSheetChildListActivity home(Intent intent) {
        homeController = Robolectric.buildActivity(TravelSheetChildListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return homeController.get();
    }

    private static Toolbar bar(TravelSheetChildListActivity home) {
        return (Toolbar) home.findViewById(R.id.toolbar);
    }

    /** J1: a new child is stored in the current sheet and its home opens with its name and menu. */
    @Test
    public void addingStoresACutNameInTheCurrentSheetAndOpensTheChildsHome() {
        // A null extra means no existing child, so saving creates one.
        InvestmentAddModifyActivity activity = open((InvestmentCostIncomeClass) null);
        // Eight characters are typed, and the assertion below expects the stored name to keep only
        // the first six.
        save(activity, "一二三四五六七八");

        List<UserSheetChildDb> children = DatabaseManager.getInstance().listSheetChildren(52);
        // Exactly one child in sheet 52 shows that the new row went into the current sheet and was
        // not duplicated.
        assertEquals(1, children.size());
        assertEquals("一二三四五六", children.get(0).getName());
        assertEquals(304, events.get(0).getType());
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelSheetChildListActivity.class.getName(), next.getComponent().getClassName());
        InvestmentCostIncomeClass shown = (InvestmentCostIncomeClass) next.getSerializableExtra("User_sheet_child_invsettemt");
        // The started intent carries the id of the row just stored, which links the home screen to
        // that child.
        assertEquals(children.get(0).getId(), shown.getUser_sheet_child_id());
        assertTrue(activity.isFinishing());

        // The home is built from the very intent the add screen started, as the app would open it.
        TravelSheetChildListActivity home = home(next);
        assertEquals("一二三四五六", bar(home).getTitle().toString());
        // The modify item must be in the home's toolbar menu, because the renaming test triggers
        // it from there.
        assertNotNull(bar(home).getMenu().findItem(R.id.action_investment_modify));
    }

    /** The home of child 5201 "基金" of sheet 52. */
    private TravelSheetChildListActivity fundHome() {
        // The child row 5201 is stored first, and the intent's extra repeats its id and name, so
        // the home and the database agree.
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(5201);
        child.setName("基金");
        child.setUser_sheet_id(52L);
        DatabaseManager.getInstance().insert(child);
        InvestmentCostIncomeClass investment = new InvestmentCostIncomeClass();
        investment.setUser_sheet_child_id(5201);
        investment.setName("基金");
        // The bare Intent has no component. buildActivity supplies TravelSheetChildListActivity as
        // the target.
        return home(new Intent().putExtra("User_sheet_child_invsettemt", investment));
    }

    /**
     * J2: the home's modify item renames the child; the home shows the new name. Issue 25 J3: the
     * main screen behind it keeps the sheet's title and menu.
     */
    @Test
    public void renamingFromTheChildsHomeUpdatesTheChildAndTheHome() {
        // The main screen is built and then paused and stopped before the home opens, so it sits
        // behind the home as on a device stack.
        ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class).setup();
        main.pause().stop();
        TravelSheetChildListActivity home = fundHome();

        // Fires the modify item as a tap on the menu would, which makes the home start the
        // add/modify screen.
        bar(home).getMenu().performIdentifierAction(R.id.action_investment_modify, 0);
        // the child reaches the other screen as a copy, as on a device (event 313 brings the name back)
        Parcel parcel = Parcel.obtain();
        shadowOf(home).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The home is paused while the other screen covers it. It is resumed at the later step,
        // and only then is its title checked.
        homeController.pause();
        InvestmentAddModifyActivity activity = open(Intent.CREATOR.createFromParcel(parcel));
        // The copied extra prefills the name field with the child's current name.
        assertEquals("基金", ((EditText) activity.findViewById(R.id.edit_investment_name)).getText().toString());
        save(activity, "股票");

        // Reads row 5201 straight from the DAO, so the rename must be stored, not only shown on
        // screen.
        assertEquals("股票", DatabaseManager.getInstance().getDao().load(5201L).getName());
        assertEquals(313, events.get(0).getType());
        assertTrue(activity.isFinishing());
        homeController.resume();
        assertEquals("股票", bar(home).getTitle().toString());

        // Nulling the field after this destroy keeps leave() from destroying the home a second
        // time.
        homeController.pause().stop().destroy();
        homeController = null;
        // restart and resume return the main screen to the front. The idle step then runs what it
        // posted before its toolbar is read.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar mainBar = (Toolbar) main.get().findViewById(R.id.toolbar);
        // Collects the menu titles in their menu order, so the string compare below also checks
        // that order.
        List<CharSequence> menu = new ArrayList<>();
        for (int i = 0; i < mainBar.getMenu().size(); i++) {
            menu.add(mainBar.getMenu().getItem(i).getTitle());
        }
        assertEquals("投资", mainBar.getTitle().toString());
        assertEquals("[分析, 查询]", menu.toString());
        main.pause().stop().destroy();
    }

    /** J3: a bill entered in the child's home is the child's; that home lists only the child's bills. */
    @Test
    public void aBillEnteredInTheChildsHomeIsListedThere() {
        // This bill is stored before the home opens. With it present, the single row below shows
        // that the home leaves it out and lists only the bill entered through the child.
        BillDetailsActivityTest.storeBill(5301, 52, 12, 0, "CNY", 1);
        TravelSheetChildListActivity home = fundHome();
        home.findViewById(R.id.tv_add_bill).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        // Built from the home's own intent, so the bill screen gets whatever the home passes for
        // the child.
        ActivityController<BillDetailsActivity> bill = Robolectric.buildActivity(BillDetailsActivity.class, add).setup();
        BillDetailsActivityTest.type(bill.get(), "30");
        bill.get().findViewById(R.id.tv_save).performClick();
        // The bill screen is gone before the rows are read, as after returning to the home.
        bill.pause().stop().destroy();

        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // The idle step runs pending updates first. The list is then measured and laid out at 1080
        // by 2000 so that it creates row views; without layout getChildCount stays 0.
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals(1, rows.getChildCount());
        // The typed "30" comes back formatted with a currency sign and two decimals.
        assertEquals("¥30.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefused() {
        InvestmentAddModifyActivity activity = open((InvestmentCostIncomeClass) null);
        // An empty name must produce the toast, store no child and leave the screen open.
        save(activity, "");
        assertEquals(activity.getString(R.string.investment_name_dont_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseManager.getInstance().listSheetChildren(52).size());
        assertTrue(!activity.isFinishing());
    }
}
