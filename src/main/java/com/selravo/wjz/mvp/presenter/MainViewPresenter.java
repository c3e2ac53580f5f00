package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.SheetView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen's answer to the app-wide events it receives while it lives: a
 * {@link Share2FriendsEvent} (the "shareToFriend" page) opens the QR invite page of the current
 * sheet; event 44 (a page that needs a signed-in user) opens the sign-in screen.
 */
public class MainViewPresenter extends BasePresenter<SheetView, PresenterModel> {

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
