package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.SheetView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The main screen's answer to the app-wide events it receives while it lives: a
 * {@link Share2FriendsEvent} (the "shareToFriend" page) opens the QR invite page of the current
 * sheet; event 44 (a page that needs a signed-in user) opens the sign-in screen. After a sign-in or
 * sign-up in the running app it starts the session.
 */
public class MainViewPresenter extends BasePresenter<SheetView, PresenterModel> implements PresenterController.SheetListener {

    public MainViewPresenter(SheetView view) {
        super(view);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getType() == 44) {
            ActivityNavigator.startActivity(getBaseActivity(), LoginActivity.class, "is_can_back", true);
        }
    }

    /**
     * Back on the main screen after a sign-in or sign-up: the session starts, unless the visitor's
     * sheets are being migrated (the syncing phase).
     */
    @Override
    public void resume() {
        super.resume();
        if (!PresenterController.getInstance().isSyncing()) {
            startSession();
        }
    }

    /**
     * UserSheetMigrateTask announces the first sheet it migrated (code 2) as it ends: the session
     * starts.
     */
    @Override
    public void onSheetChanged(UserSheetDb newSheet, int code) {
        if (code == 2) {
            startSession();
        }
    }

    @Override
    public void onSheetsLoaded(List<UserSheetDb> sheets, int code) {
    }

    /**
     * Once after a sign-in or sign-up (the hand-work login the sign-in screens set).
     */
    private void startSession() {
        if (PresenterController.getInstance().isHandWorkLogin()) {
            PresenterController.getInstance().setHandWorkLogin(false);
            PresenterController.getInstance().notifyStart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare2Friends(Share2FriendsEvent event) {
        ActivityNavigator.start(getBaseActivity(), ShareQRCodeActivity.class);
    }

    /**
     * Asks the main screen to share the current sheet with friends.
     */
    public static class Share2FriendsEvent {

        public void post() {
            EventBus.getDefault().post(this);
        }

        public static class Builder {
            public Share2FriendsEvent build() {
                return new Share2FriendsEvent();
            }
        }
    }
}
