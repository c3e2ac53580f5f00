/*
 * Runs the sign-in screen. login sends the account and password, stores the returned user on
 * success and goes to the main screen, closing the others. showAccountDropDown opens a popup of
 * earlier accounts under the account field. It records in the arrow view's tag whether that popup
 * is open, and a pick fills the field. The QQ and WeChat buttons hand off to BaseAuthPresenter.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.logic.AccountLogic;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.LoginView;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.HistoryAccounts;
import com.selravo.wjz.utils.UserManager;

import java.util.List;

/**
 * Presenter of the sign-in screen: signs in with account and password, keeps the account in the
 * login history and offers that history under the account field.
 */
public class LoginPresenter extends BasePresenter<LoginView, PresenterModel> {

    /** Opened straight from the launch hub: slides in from the bottom, no swipe-back. */
    private final boolean directDown;
    /**
     * At most one popup is kept; each showAccountDropDown call dismisses the previous one first.
     */
    private ListPopupWindow accountPopup;

    public LoginPresenter(LoginView view) {
        super(view);
        // The view must be an Activity, since its intent is read here; a missing extra means the
        // normal right slide.
        directDown = ((Activity) view).getIntent().getBooleanExtra("Direct_down", false);
    }

    @Override
    public void attach() {
        super.attach();
        getView().setFinishStyle(directDown);
    }

    public Base.TransitionMode getTransitionMode() {
        return directDown ? Base.TransitionMode.BOTTOM : Base.TransitionMode.RIGHT;
    }

    public void login(final String account, final String password) {
        // The keyboard is hidden and the loading view shown before the request, and finish hides
        // the loading view first so it also closes on failure.
        getView().hideInput();
        getBaseActivity().showLoadingView(true);
        // The common request fields come from AppUtils; only the account and password are set
        // here.
        ReqLogin request = AppUtils.buildLoginRequest();
        request.setAccount(account);
        request.setPasswd(password);
        ApiRequests.login(request, new ApiCallback<RespTBase<HpUser>>() {
            @Override
            public void finish(RespTBase<HpUser> result) {
                getBaseActivity().hideLoadingView(true);
                // Only status "0000", compared ignoring case, is success; anything else shows the
                // server's message and changes nothing.
                if (!"0000".equalsIgnoreCase(result.getStatus())) {
                    getBaseActivity().showToast(result.getMessage());
                    return;
                }
                HistoryAccounts.addHistoryAccount(account);
                // Account and password are put on the returned user before saveUser so the saved
                // user carries them.
                result.getData().getUser().setAccount(account);
                result.getData().getUser().setPassword(password);
                UserManager.getInstance().saveUser(result.getData(), true);
                // Login type 0 and the hand-login flag are set before the account sync starts.
                UserManager.getInstance().setLoginType(0);
                PresenterController.getInstance().setHandWorkLogin(true);
                AccountLogic.getInstance().syncAccount();
                // The main screen is started only if it is not already on the stack, and then
                // every other activity, this one included, is finished.
                if (ActivityStack.getInstance().findByClassName(MainViewActivity.class.getName()) == null) {
                    ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
                }
                ActivityStack.getInstance().finishAllExceptMainView();
            }
        }, getBaseActivity().hashCode());
    }

    /**
     * Opens (or closes) the list of accounts signed in before under the account field; a pick
     * fills the field. Null accounts: the login history.
     */
    public void showAccountDropDown(boolean show, List<String> accounts) {
        final View arrow = getView().getView(R.id.acet_right_view);
        final AutoCompleteEditText accountView = getView().getView(R.id.et_account);
        // Dismissing the old popup runs its dismiss listener, which marks the arrow closed before
        // this call decides anew.
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
        if (accounts == null) {
            // With no list given the stored history is used; an empty result closes the drop-down
            // like show false.
            accounts = HistoryAccounts.getHistoryAccounts();
        }
        if (!show || accounts == null || accounts.isEmpty()) {
            // The arrow's tag tells whether the popup is open; FALSE here means closed.
            arrow.setTag(Boolean.FALSE);
            return;
        }
        // Copied to a final local so the click listener can read the list.
        final List<String> items = accounts;
        accountPopup = new ListPopupWindow(getBaseActivity());
        accountPopup.setAnchorView(accountView);
        accountPopup.setAdapter(new ArrayAdapter<>(getBaseActivity(), android.R.layout.simple_list_item_1, items));
        accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditText input = accountView.getEditText();
                // The picked account fills the field, the cursor moves to the end, and the call
                // with show false then dismisses the popup.
                input.setText(items.get(position));
                input.setSelection(input.length());
                showAccountDropDown(false, items);
            }
        });
        accountPopup.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setTag(Boolean.FALSE);
            }
        });
        accountPopup.show();
        // Set after show; the dismiss listener sets it back to FALSE however the popup closes.
        arrow.setTag(Boolean.TRUE);
    }

    public void onRegisterClick() {
        getView().hideInput();
    }

    public void loginByQQ() {
        BaseAuthPresenter.loginByQq(getBaseActivity());
    }

    public void loginByWechat() {
        BaseAuthPresenter.loginByWeixin(getBaseActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No QQ or WeChat sign-in result is handed back through here.
    }
}
