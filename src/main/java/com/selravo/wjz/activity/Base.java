package com.selravo.wjz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.PresenterLifecycle;
import com.selravo.wjz.mvp.view.ActivityHost;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. onCreate sets {@link #getContentView()} as the content (under a
 * navigation bar when {@link #needCreateNavigationBar()}), registers for EventBus when
 * {@link #isApplyEventBus()}, applies the theme colours when {@link #isApplyTheme()}, and runs
 * {@link #initAfterDecorViewPost()} once the decor view has posted. The presenter set with
 * {@link #setPresenter} follows this activity's lifecycle.
 */
public abstract class Base extends AppCompatActivity implements ActivityHost {

    /**
     * How the screen comes in and goes out.
     */
    public enum TransitionMode {
        NULL, FADE, BOTTOM, RIGHT
    }

    protected final String TAG = getClass().getSimpleName();

    private PresenterLifecycle presenter;
    private NavigationBarStyle navigationBar;
    private ProgressDialog loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        overrideTransition(true);
        int layout = getContentView();
        if (layout != 0) {
            setContentView(layout);
        }
        if (isApplyEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (isApplyTheme()) {
            ThemeColor.applyTo(this, ThemeColor.getPrimaryColor(), ThemeColor.getSecondaryColor());
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    initAfterDecorViewPost();
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!needCreateNavigationBar()) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_navigation_bar, null);
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        View content = root.getChildAt(root.getChildCount() - 1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        super.setContentView(root);
        navigationBar = new NavigationBarStyle(this, (Toolbar) findViewById(R.id.toolbar), (LinearLayout) findViewById(R.id.navigation_bar));
        updateNavigationBarStyle(navigationBar, 0);
        navigationBar.apply();
    }

    /**
     * The layout set as content; 0 sets none.
     */
    protected abstract int getContentView();

    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    /**
     * Whether closing plays the transition backwards too.
     */
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    protected boolean needCreateNavigationBar() {
        return true;
    }

    /**
     * Whether resuming this screen checks the gesture lock (the lock screen joins with the
     * settings screens).
     */
    protected boolean isCheckGestureOnResume() {
        return true;
    }

    protected boolean isApplyEventBus() {
        return false;
    }

    /**
     * The app binds views by id; annotation binding is not used.
     */
    protected boolean isApplyButterKnife() {
        return false;
    }

    public boolean isApplyTheme() {
        return true;
    }

    /**
     * Runs once the decor view has posted, that is after the first layout pass is queued.
     */
    protected void initAfterDecorViewPost() {
    }

    /**
     * Styles the navigation bar; {@code type} is 0 when the bar is created.
     */
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
    }

    /**
     * A navigation bar item was chosen: -1 is the navigation (back) icon, else the menu item id.
     * The default closes the screen on -1.
     */
    public boolean onItemSelectListener(int itemId) {
        if (itemId == -1) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * The navigation bar; null when the screen has none.
     */
    public NavigationBarStyle getNavigationBar() {
        return navigationBar;
    }

    /**
     * The presenter is attached now, resumed and paused with this screen and detached when it is
     * destroyed.
     */
    public void setPresenter(PresenterLifecycle presenter) {
        this.presenter = presenter;
        presenter.attach();
    }

    /**
     * Receives EventBus messages when {@link #isApplyEventBus()}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String text) {
        ToastUtil.getInstance().show(text);
    }

    public void showLoadingView(boolean cancelable) {
        showLoadingView(cancelable, null);
    }

    /**
     * A progress dialog with the text; {@code cancelable} lets back close it.
     */
    public void showLoadingView(boolean cancelable, String text) {
        if (loadingView == null) {
            loadingView = new ProgressDialog(this);
        }
        loadingView.setCancelable(cancelable);
        loadingView.setMessage(text);
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView(boolean dismiss) {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingView(true);
        if (presenter != null) {
            presenter.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    private void overrideTransition(boolean opening) {
        switch (getOverridePendingTransitionMode()) {
            case FADE:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case BOTTOM:
                overridePendingTransition(opening ? R.anim.activity_bottom_in : 0, opening ? 0 : R.anim.activity_bottom_out);
                break;
            case RIGHT:
                overridePendingTransition(opening ? R.anim.activity_right_in : R.anim.activity_left_in,
                        opening ? R.anim.activity_left_out : R.anim.activity_right_out);
                break;
            default:
                overridePendingTransition(0, 0);
                break;
        }
    }
}
