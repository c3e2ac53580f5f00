package com.selravo.wjz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.PresenterLifecycle;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. The view is inflated from {@link #getLayoutId()}, then
 * {@link #initViews()} and {@link #attachPresenter()} run, and the data loads at once, or, when
 * {@link #shouldLazyLoad()}, each time the fragment becomes visible ({@link #lazyLoad()}; the
 * first time {@link #isFirstLoad} is still true). Visible means resumed, shown and, in a pager,
 * the current page. A visible fragment styles its host's navigation bar
 * ({@link #setupToolbar}) and resumes its presenters.
 */
public abstract class BaseFragment extends Fragment {

    protected Base baseActivity;
    protected Base activity;
    protected Base mActivity;
    protected View contentView;
    protected boolean isFirstLoad = true;

    private final List<PresenterLifecycle> presenters = new ArrayList<>();
    private boolean visible;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (Base) context;
        activity = baseActivity;
        mActivity = baseActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldRegisterEvents()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        attachPresenter();
        if (!shouldLazyLoad()) {
            loadData();
            isFirstLoad = false;
        }
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public Base getBaseActivity() {
        return baseActivity;
    }

    protected void initViews() {
    }

    /**
     * Attaches the fragment's presenters with {@link #attachPresenter(PresenterLifecycle)}.
     */
    protected void attachPresenter() {
    }

    protected void loadData() {
    }

    protected void reloadData() {
    }

    /**
     * Runs each time a lazy-loading fragment becomes visible; it loads the data the first time.
     */
    protected void lazyLoad() {
        if (isFirstLoad) {
            loadData();
        }
    }

    /**
     * Runs each time a lazy-loading fragment stops being visible.
     */
    protected void onPauseLoad() {
    }

    protected boolean shouldLazyLoad() {
        return isLazyLoad();
    }

    /**
     * Same as {@link #shouldLazyLoad()}.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    protected void onFragmentVisible() {
        onUserVisible();
    }

    /**
     * Same as {@link #onFragmentVisible()}.
     */
    protected void onUserVisible() {
    }

    protected void onFragmentInvisible() {
        onUserInvisible();
    }

    /**
     * Same as {@link #onFragmentInvisible()}.
     */
    protected void onUserInvisible() {
    }

    protected boolean shouldRegisterEvents() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
    }

    /**
     * A navigation bar item was chosen (see {@link Base#onItemSelectListener(int)}).
     */
    public boolean onItemSelectListener(int itemId) {
        return false;
    }

    protected boolean needsToolbar() {
        return true;
    }

    public void setupToolbar(NavigationBarStyle style, int mode) {
        configureToolbar(style, mode);
    }

    /**
     * Same as {@link #setupToolbar(NavigationBarStyle, int)}.
     */
    public void configureToolbar(NavigationBarStyle style, int mode) {
    }

    /**
     * Styles the host's navigation bar again.
     */
    public void resetToolbar() {
        NavigationBarStyle style = baseActivity == null ? null : baseActivity.getNavigationBar();
        if (style != null) {
            setupToolbar(style, 0);
            style.apply();
        }
    }

    /**
     * Shares what the fragment shows; nothing by default.
     */
    public void share() {
    }

    /**
     * The presenter is attached now, resumed and paused with the fragment's visibility and
     * detached when the fragment is destroyed.
     */
    public void attachPresenter(PresenterLifecycle presenter) {
        presenters.add(presenter);
        presenter.attach();
        if (visible) {
            presenter.resume();
        }
    }

    /**
     * Same as {@link #attachPresenter(PresenterLifecycle)}.
     */
    public void bindPresenter(PresenterLifecycle presenter) {
        attachPresenter(presenter);
    }

    /**
     * Same as {@link #attachPresenter(PresenterLifecycle)}.
     */
    public void addPresenter(PresenterLifecycle presenter) {
        attachPresenter(presenter);
    }

    public void showToast(String text) {
        ToastUtil.getInstance().show(text);
    }

    public void showLoadingDialog(boolean cancelable) {
        baseActivity.showLoadingView(cancelable);
    }

    public void dismissLoadingDialog(boolean dismiss) {
        baseActivity.hideLoadingView(dismiss);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    private void updateVisibility() {
        boolean now = contentView != null && isResumed() && !isRemoving() && getUserVisibleHint() && !isHidden();
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            if (shouldLazyLoad()) {
                lazyLoad();
                isFirstLoad = false;
            }
            for (PresenterLifecycle presenter : presenters) {
                presenter.resume();
            }
            onFragmentVisible();
            if (needsToolbar()) {
                resetToolbar();
            }
        } else {
            if (shouldLazyLoad()) {
                onPauseLoad();
            }
            for (PresenterLifecycle presenter : presenters) {
                presenter.pause();
            }
            onFragmentInvisible();
        }
    }

    @Override
    public void onDestroy() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.detach();
        }
        presenters.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
