/*
 * Robolectric tests of the launch flow: the guide, the launch hub, the sign-in/sign-up choice,
 * sign-up by phone and by e-mail, sign-in and the agreement links, run against StubServer. The
 * static helpers here are shared with LaunchRulesTest: open builds an activity and idles the main
 * looper, next takes and checks the next started intent, and afterSplash replays a fresh start
 * through the splash. Tests type into fields, click, and use Waits.until for replies that arrive
 * later. They then check started intents, toasts, UserManager, and the users and codes maps of
 * AccountRoutes.
 */
package com.selravo.wjz.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivityTest;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.common.task.TaskTestBase;
import com.selravo.wjz.common.task.UserSheetMigrateTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.nav.UrlNavigator;
import com.selravo.wjz.stub.AccountRoutes;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.HistoryAccounts;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch jobs J1-J7: guide, launch hub, sign-in/sign-up choice, sign-up by phone and by
 * e-mail, sign-in, and the agreement links, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    static {
        // Runs once when the class loads. A static initializer cannot throw the checked
        // IOException, so it is wrapped, and a failed start fails the whole class.
        try {
            StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshStack() {
        // Clearing the app's activity stack and resetting the user keeps activities or a login
        // from an earlier test out of this one.
        ActivityStack.getInstance().getActivities().clear();
        UserManager.getInstance().reset();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle step then runs
        // main-looper work posted on the way.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) {
        // The intent names the class explicitly, so the started activity matches the type asked
        // for.
        return open(type, new Intent(MyApplication.getInstance(), type));
    }

    /** The next screen the activity started, checked to be of that class. */
    static Intent next(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent, so calling next() again on the same activity
        // checks the screen started after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A new run past the guide: the splash, its AppInitTask run as TaskService runs it, the next screen. */
    public static Intent afterSplash(Class<?> type) {
        // Clears the singleton field by reflection so the splash does not reuse a
        // PresenterController left by earlier steps in the same test.
        ReflectionHelpers.setStaticField(PresenterController.class, "instance", null);
        SplashActivity splash = open(SplashActivity.class);
        // The AppInitTask started for TaskService is run here directly, because the splash moves
        // on only after that work.
        TaskTestBase.run(TaskTestBase.started(AppInitTask.class));
        // peekNextStartedActivity does not remove the intent, so the following next() can still
        // take and check it.
        Waits.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, type);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void awaitToast(String text) {
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user the server knows, as if signed up before. */
    public static void knownUser(String account, String password) {
        Map<String, Object> user = new HashMap<>();
        // The uid grows with the number of known users: with none yet the first gets 20000 and the
        // second 20001. Reusing an account replaces its entry without changing the count.
        user.put("uid", 20000L + AccountRoutes.users.size());
        user.put("account", account);
        // The server's user map keeps the password under "passwd".
        user.put("passwd", password);
        AccountRoutes.users.put(account, user);
    }

    /** Fills the phone form with a code the server texted. */
    public static void fillPhoneForm(RegistActivity activity, String phone, String password) {
        type(activity, R.id.et_regist_phone, phone);
        // The click asks StubServer for a code. The reply comes later, so the form waits until the
        // code appears in AccountRoutes.codes and then types that exact code.
        activity.findViewById(R.id.btn_get_verification_code).performClick();
        Waits.until(() -> AccountRoutes.codes.containsKey(phone));
        type(activity, R.id.et_regist_code, AccountRoutes.codes.get(phone));
        type(activity, R.id.et_regist_phone_password, password);
    }

    @Test
    public void j1GuideOnTheFirstRunOnlyAndItsButtonOnTheLastPage() {
        // On a first run the splash goes to the guide.
        Intent guideIntent = next(open(SplashActivity.class), GuideActivity.class);
        GuideActivity guide = open(GuideActivity.class, guideIntent);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        View button = guide.findViewById(R.id.btn_to_mainview);
        // The guide has four pages, and the button shows only on the last one (index 3). Moving
        // back to index 2 hides it again.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(3);
        button.performClick();
        next(guide, RecommendActivity.class);
        // Leaving the guide also finishes it, so back does not return to it.
        assertTrue(guide.isFinishing());

        // The next start skips the guide and lands on the sign-in/sign-up choice, flagged as
        // coming from the splash.
        Intent signIn = afterSplash(LoginRegisterActivity.class);
        assertTrue(signIn.getBooleanExtra("is_from_splash_act", false));
    }

    @Test
    public void j2RecommendOpensSignInAndSignUpAndAsksTheStandIns() {
        RecommendActivity hub = open(RecommendActivity.class);
        hub.findViewById(R.id.tv_login_id).performClick();
        // Both links from the hub pass Direct_down set to true.
        assertTrue(next(hub, LoginActivity.class).getBooleanExtra("Direct_down", false));
        hub.findViewById(R.id.tv_regist_id).performClick();
        assertTrue(next(hub, RegistActivity.class).getBooleanExtra("Direct_down", false));

        hub.findViewById(R.id.btn_qq_login).performClick();
        // The QQ and WeChat buttons are checked only by the toast each one shows.
        assertEquals(hub.getString(R.string.qq_login_cancel), ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.btn_weixin_login).performClick();
        assertEquals(hub.getString(R.string.weixin_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j3LoginRegisterOpensBothScreens() {
        LoginRegisterActivity choice = open(LoginRegisterActivity.class);
        choice.findViewById(R.id.btn_login).performClick();
        next(choice, LoginActivity.class);
        choice.findViewById(R.id.btn_register).performClick();
        next(choice, RegistActivity.class);
    }

    @Test
    public void j4SignUpByPhone() {
        RegistActivity refused = open(RegistActivity.class);
        type(refused, R.id.et_regist_phone, "13900000009");
        refused.findViewById(R.id.btn_get_verification_code).performClick();
        Waits.until(() -> AccountRoutes.codes.containsKey("13900000009"));
        // "99999" is not the code the server sent, so the server refuses it and its message shows
        // as a toast while the screen stays open.
        type(refused, R.id.et_regist_code, "99999");
        type(refused, R.id.et_regist_phone_password, "secret1");
        ((CheckBox) refused.findViewById(R.id.cb_agree)).setChecked(true);
        refused.findViewById(R.id.tv_regist).performClick();
        awaitToast("验证码错误");
        assertFalse(refused.isFinishing());

        RegistActivity activity = open(RegistActivity.class);
        fillPhoneForm(activity, "13900000001", "secret1");
        View button = activity.findViewById(R.id.tv_regist);
        assertTrue(button.isEnabled());
        // A full form both enables the button and gives it a background.
        assertNotNull(button.getBackground());
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(false);
        button.performClick();
        // The toast is checked right after the click with no wait, so the agreement box is checked
        // before any reply from the server.
        assertEquals(activity.getString(R.string.agree_no_permission_tips), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        button.performClick();
        // The sign-up reply comes back later, so the test waits for the main screen to start.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, MainViewActivity.class);
        assertTrue(activity.isFinishing());
        // The signed-in uid is the one the server stored for this phone.
        assertEquals(AccountRoutes.users.get("13900000001").get("uid"), UserManager.getInstance().getUid());
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void j5SignUpByEmail() {
        RegistActivity activity = open(RegistActivity.class);
        View emailForm = activity.findViewById(R.id.ll_regist_email);
        View phoneForm = activity.findViewById(R.id.ll_regist_phone);
        // The toggle swaps the forms. The back key then returns to the phone form instead of
        // finishing the screen.
        activity.findViewById(R.id.tv_change_regist).performClick();
        assertEquals(View.VISIBLE, emailForm.getVisibility());
        assertEquals(View.GONE, phoneForm.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.VISIBLE, phoneForm.getVisibility());
        assertFalse(activity.isFinishing());
        // Switches to the e-mail form again for the sign-up itself.
        activity.findViewById(R.id.tv_change_regist).performClick();

        type(activity, R.id.et_regist_email_password, "secret2");
        type(activity, R.id.et_regist_email, "new.user@mail");
        View button = activity.findViewById(R.id.tv_regist);
        // "new.user@mail" has no dot after the @ part and keeps the button off. Adding ".cn" turns
        // it on.
        assertFalse(button.isEnabled());
        type(activity, R.id.et_regist_email, "new.user@mail.cn");
        assertTrue(button.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        button.performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, MainViewActivity.class);
        // The server stored the address under "email" for the new user.
        assertEquals("new.user@mail.cn", AccountRoutes.users.get("new.user@mail.cn").get("email"));
    }

    /**
     * Issue 19 J4: a visitor enters two bills, then signs up: the seeded sheet and its bills become
     * the account's, and its budget link opens.
     */
    @Test
    public void aVisitorsSheetBecomesTheNewAccounts() {
        // Waits for the seeded data, then selects sheet 1, so the two bills below go into the
        // visitor's sheet.
        DataLayerJobsTest.awaitSeed();
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(1);
        for (String amount : new String[]{"12", "30"}) {
            // bill_operate_type 0 opens the bill screen to add a new bill. The amounts 12 and 30
            // give two bills.
            BillDetailsActivity bill = open(BillDetailsActivity.class, new Intent(MyApplication.getInstance(), BillDetailsActivity.class).putExtra("bill_operate_type", 0));
            BillDetailsActivityTest.type(bill, amount);
            bill.findViewById(R.id.tv_save).performClick();
        }
        RegistActivity activity = open(RegistActivity.class);
        fillPhoneForm(activity, "13900000019", "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.tv_regist).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, MainViewActivity.class);
        // After sign-up, UserSheetMigrateTask is run as TaskService runs it. The test waits until
        // the service stops itself before reading the results.
        ServiceController<TaskService> migrate = TaskTestBase.run(TaskTestBase.started(UserSheetMigrateTask.class));
        Waits.until(() -> shadowOf(migrate.get()).isStoppedBySelf());

        long uid = UserManager.getInstance().getUid();
        // The sheet and both bills must now carry the new account's uid.
        assertEquals(uid, UserSheetDao.getInstance().getSheet(1).getUid());
        List<UserBillDb> bills = UserBillDbHelper.getInstance().listBills(1);
        assertEquals(2, bills.size());
        for (UserBillDb bill : bills) {
            assertEquals(uid, bill.getUid());
        }
        // handleUrl returns true for the budget link and starts the budget screen.
        assertTrue(new UrlNavigator(activity).handleUrl(false, "wjz://budgetSetting"));
        next(activity, BudgetSetActivity.class);
    }

    @Test
    public void j6SignIn() {
        knownUser("me@mail.cn", "right1");
        LoginActivity activity = open(LoginActivity.class);
        View button = activity.findViewById(R.id.tv_login);
        EditText account = ((AutoCompleteEditText) activity.findViewById(R.id.et_account)).getEditText();
        EditText password = (EditText) activity.findViewById(R.id.et_password);
        account.setText("me@mail.cn");
        password.setText("wrong");
        // "wrong" has five characters and keeps the button off. "wrong1" has six and turns it on.
        assertFalse(button.isEnabled());
        password.setText("wrong1");
        assertTrue(button.isEnabled());
        button.performClick();
        // The password is refused by the server, not by the form, so the test waits for the toast
        // and the screen stays open.
        awaitToast("密码错误");
        assertFalse(activity.isFinishing());

        ((CheckBox) activity.findViewById(R.id.cb_login_phone_pswd_eye)).setChecked(true);
        // Masking with TYPE_MASK_VARIATION compares only the variation bits: a checked eye shows
        // the password, an unchecked one hides it.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        ((CheckBox) activity.findViewById(R.id.cb_login_phone_pswd_eye)).setChecked(false);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        password.setText("right1");
        button.performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next(activity, MainViewActivity.class);
        // A sign-in that succeeds saves the account in the history list.
        assertEquals(Collections.singletonList("me@mail.cn"), HistoryAccounts.getHistoryAccounts());

        LoginActivity again = open(LoginActivity.class);
        View arrow = again.findViewById(R.id.acet_right_view);
        // Tapping the arrow opens the dropdown and sets its tag to TRUE.
        arrow.performClick();
        assertEquals(Boolean.TRUE, arrow.getTag());
        // the dropdown lists the account; picking it fills the field
        android.widget.ListView list = (android.widget.ListView) shadowOf(MyApplication.getInstance())
                .getLatestPopupWindow().getContentView();
        assertEquals("me@mail.cn", list.getAdapter().getItem(0));
        // Picking the first entry fills the account field of the new screen.
        list.performItemClick(null, 0, 0);
        assertEquals("me@mail.cn", ((AutoCompleteEditText) again.findViewById(R.id.et_account)).getEditText().getText().toString());
    }

    @Test
    public void j7AgreementLinksOpenTheirPagesAndTheBoxIsRemembered() {
        RegistActivity activity = open(RegistActivity.class);
        TextView agree = (TextView) activity.findViewById(R.id.tv_agree);
        // The spans are taken in text order: the first opens the terms page and the second the
        // privacy page, each in CommonActivity with its URL.
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        links[0].onClick(agree);
        assertEquals(ApiConfig.termsUrl, next(activity, CommonActivity.class).getStringExtra("URL"));
        links[1].onClick(agree);
        assertEquals(ApiConfig.privacyUrl, next(activity, CommonActivity.class).getStringExtra("URL"));

        CheckBox box = (CheckBox) activity.findViewById(R.id.cb_agree);
        assertFalse(box.isChecked());
        // Checking the box writes "regist_agree" at once, so a new sign-up screen opens with it
        // already checked.
        box.setChecked(true);
        assertTrue(new PreferenceStore(activity).get("regist_agree", false));
        assertTrue(((CheckBox) open(RegistActivity.class).findViewById(R.id.cb_agree)).isChecked());
    }
}
