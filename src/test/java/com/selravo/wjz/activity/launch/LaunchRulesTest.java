/*
 * Robolectric tests of the rules the launch screens follow: when the sign-up buttons turn on, how
 * the server's refusals show, the password eye, the back icon on each form, and where a returning
 * user starts. They reuse the static helpers of LaunchJobsTest. Like that class, they start
 * StubServer once per class load and reset the activity stack and user before each test.
 */
package com.selravo.wjz.activity.launch;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.utils.HistoryAccounts;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import static com.selravo.wjz.activity.launch.LaunchJobsTest.awaitToast;
import static com.selravo.wjz.activity.launch.LaunchJobsTest.knownUser;
import static com.selravo.wjz.activity.launch.LaunchJobsTest.next;
import static com.selravo.wjz.activity.launch.LaunchJobsTest.open;
import static com.selravo.wjz.activity.launch.LaunchJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the launch jobs rest on: when the sign-up buttons turn on, the server's refusals,
 * the password eye, the back icon on each form, and where a returning user starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRulesTest {

    static {
        // Wrapped because a static initializer cannot throw the checked IOException. A failed
        // start fails the whole class.
        try {
            StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshStack() {
        // Keeps activities and a login from earlier tests out of this one.
        ActivityStack.getInstance().getActivities().clear();
        UserManager.getInstance().reset();
    }

    @Test
    public void phoneSignUpNeedsElevenDigitsAFourDigitCodeAndSixCharPassword() {
        RegistActivity activity = open(RegistActivity.class);
        View button = activity.findViewById(R.id.tv_regist);
        View codeButton = activity.findViewById(R.id.btn_get_verification_code);
        // The code and password are typed first, so only the phone length decides. "1390000000"
        // has ten digits and keeps both buttons off.
        type(activity, R.id.et_regist_code, "1234");
        type(activity, R.id.et_regist_phone_password, "123456");
        type(activity, R.id.et_regist_phone, "1390000000");
        assertFalse(codeButton.isEnabled());
        assertFalse(button.isEnabled());
        // Eleven digits turn on both the code button and the sign-up button.
        type(activity, R.id.et_regist_phone, "13900000000");
        assertTrue(codeButton.isEnabled());
        assertTrue(button.isEnabled());
        // A three-digit code or a five-character password turns the sign-up button off again.
        type(activity, R.id.et_regist_code, "123");
        assertFalse(button.isEnabled());
        type(activity, R.id.et_regist_code, "1234");
        type(activity, R.id.et_regist_phone_password, "12345");
        assertFalse(button.isEnabled());
    }

    @Test
    public void badEmailsOrShortPasswordKeepTheEmailButtonOff() {
        RegistActivity activity = open(RegistActivity.class);
        activity.findViewById(R.id.tv_change_regist).performClick();
        View button = activity.findViewById(R.id.tv_regist);
        type(activity, R.id.et_regist_email_password, "123456");
        // The address itself is the assertion message, so a failure names which bad e-mail enabled
        // the button.
        for (String bad : new String[]{"", "user@", "user.mail.cn", "@mail.cn", "us er@mail.cn"}) {
            type(activity, R.id.et_regist_email, bad);
            assertFalse(bad, button.isEnabled());
        }
        type(activity, R.id.et_regist_email, "user@mail.cn");
        // A valid address with a five-character password still keeps the button off.
        type(activity, R.id.et_regist_email_password, "12345");
        assertFalse(button.isEnabled());
    }

    @Test
    public void aTakenAccountIsRefusedWithTheServersMessage() {
        knownUser("taken@mail.cn", "secret1");
        knownUser("13900000005", "secret1");
        RegistActivity activity = open(RegistActivity.class);
        type(activity, R.id.et_regist_phone, "13900000005");
        // For a phone number, the server refuses the taken account when the code is requested,
        // before any sign-up.
        activity.findViewById(R.id.btn_get_verification_code).performClick();
        awaitToast("该账号已注册");

        // Clears the earlier toast, which has the same text, so the next awaitToast can only match
        // the e-mail refusal.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_change_regist).performClick();
        type(activity, R.id.et_regist_email, "taken@mail.cn");
        type(activity, R.id.et_regist_email_password, "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        // For e-mail, the refusal comes when the sign-up is submitted, and the screen stays open.
        activity.findViewById(R.id.tv_regist).performClick();
        awaitToast("该账号已注册");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpPasswordEyeKeepsTextInput() {
        RegistActivity activity = open(RegistActivity.class);
        EditText password = (EditText) activity.findViewById(R.id.et_regist_phone_password);
        ((CheckBox) activity.findViewById(R.id.cb_regist_phone_pswd_eye)).setChecked(true);
        // The whole input type is compared, so the eye must keep the text class as well as the
        // visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
    }

    @Test
    public void backIconTurnsTheEmailFormBackAndClosesThePhoneForm() {
        RegistActivity activity = open(RegistActivity.class);
        activity.findViewById(R.id.tv_change_regist).performClick();
        // The log is reset so that the EventTracker entries read below begin with this step's
        // clicks.
        ShadowLog.reset();
        // On the e-mail form the back icon returns to the phone form. On the phone form it
        // finishes the screen.
        activity.findViewById(R.id.iv_ic_back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_regist_phone).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_ic_back).performClick();
        assertTrue(activity.isFinishing());
        // Entries 0 and 2 of the EventTracker log are checked, for the back from the e-mail form
        // and the back from the phone form.
        assertEquals("MailRegisterPage_Back", ShadowLog.getLogsForTag("EventTracker").get(0).msg);
        assertEquals("MobileRegisterPage_Back", ShadowLog.getLogsForTag("EventTracker").get(2).msg);
    }

    @Test
    public void aReturningUserStartsOnTheSignInScreen() {
        // The guide is marked as seen and one account is in the history, so the start goes past
        // the guide to the sign-in screen.
        new PreferenceStore(MyApplication.getInstance()).put("guide_no_first", true);
        HistoryAccounts.saveHistoryAccounts(Collections.singletonList("me@mail.cn"));
        assertTrue(LaunchJobsTest.afterSplash(LoginActivity.class).getBooleanExtra("is_from_splash_act", false));
    }

    @Test
    public void withoutTheSdksWeChatIsHiddenOnSignUpAndQqCancels() {
        RegistActivity activity = open(RegistActivity.class);
        // On the sign-up screen the WeChat button is hidden, and the QQ button only shows the
        // cancel toast.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_weixin_login).getVisibility());
        activity.findViewById(R.id.btn_qq_login).performClick();
        assertEquals(activity.getString(R.string.qq_login_cancel), ShadowToast.getTextOfLatestToast());
    }
}
