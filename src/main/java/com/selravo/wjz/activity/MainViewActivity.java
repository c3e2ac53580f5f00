/*
 * Hosts the main screen's home fragment and the sheet grid, and carries out the dialogs and
 * refresh animation that the sheet presenter asks for through SheetView. MainViewPresenter is
 * attached in onCreate, resumed in onResume and detached in onDestroy by hand. UserSheetPresenter
 * is created only after the first layout and handed to setPresenter, so Base drives its lifecycle.
 * Dialog answers go back to UserSheetPresenter with the tag the presenter passed in.
 */
package com.selravo.wjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.mvp.presenter.MainViewPresenter;
import com.selravo.wjz.mvp.presenter.UserSheetPresenter;
import com.selravo.wjz.mvp.view.SheetView;

/**
 * The main screen: the home of the current sheet (AccountFragment, tagged "bill_add") and, in the
 * start drawer, the grid of the user's sheets (UserSheetPresenter).
 */
public class MainViewActivity extends Base implements SheetView {

    private UserSheetPresenter sheetPresenter;
    private MainViewPresenter mainViewPresenter;
    private boolean forbiddenOpEvent;

    @Override
    protected int getContentView() {
        return R.layout.activity_main_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is re-created, the fragment manager restores the tagged fragment, so
        // a new one is added only when none is found.
        if (getSupportFragmentManager().findFragmentByTag("bill_add") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_account, new AccountFragment(), "bill_add").commitNow();
        }
        mainViewPresenter = new MainViewPresenter(this);
        mainViewPresenter.attach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Base resumes only the presenter given to setPresenter, so this one is resumed here.
        mainViewPresenter.resume();
    }

    @Override
    protected void onDestroy() {
        // Detached before super, where Base detaches the sheet presenter and removes the activity
        // from the stack.
        mainViewPresenter.detach();
        super.onDestroy();
    }

    /**
     * The grid reads its width when the presenter attaches, so that waits for the first layout.
     */
    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        sheetPresenter = new UserSheetPresenter(this);
        setPresenter(sheetPresenter);
    }

    /**
     * The toolbar items are the home's.
     */
    @Override
    public boolean onItemSelectListener(int itemId) {
        AccountFragment fragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("bill_add");
        // Unlike Base, the back icon (-1) does not close the screen here. When no tagged fragment
        // is found, every item is reported as not handled.
        return fragment != null && fragment.onItemSelectListener(itemId);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void showItemsDialog(String title, String[] items, final int tag) {
        new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen item.
                sheetPresenter.handleItemAction(which, tag);
            }
        }).show();
    }

    @Override
    public void showDialog(int titleRes, String msg, int cancelRes, int okRes, final int tag) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the button's DialogInterface constant, BUTTON_POSITIVE or
                // BUTTON_NEGATIVE, so the presenter can tell confirm from cancel.
                sheetPresenter.onExitConfirmed(which, tag);
            }
        };
        new AlertDialog.Builder(this).setTitle(titleRes).setMessage(msg)
                .setNegativeButton(cancelRes, listener).setPositiveButton(okRes, listener).show();
    }

    /**
     * While forbidden, touches are dropped; closing the loading view allows them again.
     */
    @Override
    public void setForbiddenOpEvent(boolean forbidden) {
        forbiddenOpEvent = forbidden;
    }

    @Override
    public void hideLoadingView(boolean immediately) {
        super.hideLoadingView(immediately);
        forbiddenOpEvent = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while forbidden marks each touch as consumed without passing it to any
        // view.
        return forbiddenOpEvent || super.dispatchTouchEvent(ev);
    }

    /**
     * A gesture lock needs a phone or e-mail on the account: asks the user to bind one first.
     */
    public void showBindDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.bind_account_tip)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void startRefreshAnimation() {
        // One full turn about the view's centre (0.5 of its own width and height), lasting 1000 ms
        // and played once.
        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        findViewById(R.id.iv_sync).startAnimation(rotate);
    }
}
