/*
 * Base presenter that keeps its view, a model, and attached, resumed and refreshing flags, and
 * hands most sheet and display-state queries to the PresenterController singleton. The constructor
 * can subscribe to EventBus, attach registers with the controller for its broadcasts, and detach
 * removes both registrations. Subclasses opt into controller callbacks by implementing the
 * listener interfaces declared there. Broadcasts reach a presenter only between attach and detach.
 */
package com.selravo.wjz.mvp;

import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base presenter that holds its MVP view
 */
public class BasePresenter<T extends HostView,U extends PresenterModel> implements PresenterLifecycle{


    /**
     * Set by attach and cleared by detach, whether or not controller registration happened.
     */
    protected boolean attached;

    /**
     * Simple name of the runtime subclass, resolved once per instance.
     */
    public final String className = this.getClass().getSimpleName();

    private T view;
    private boolean resumed;
    private boolean refreshing;

    /**
     * Package-private so classes in this package can read it directly; null until setModel.
     */
    U model;


    public BasePresenter(T view) {
        this.view = view;
        // needsEventBus is called here, before any subclass field initializer or constructor body
        // has run, so an override must return a constant rather than read subclass fields.
        if(needsEventBus()){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 组件间通信
     *  {@link #needsEventBus()}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage){

    }

    @Override
    public void attach() {
        // attached is set even when autoAttach returns false. The controller ignores a duplicate
        // registration, so attaching twice is harmless.
        attached = true;
        if(autoAttach()){
            PresenterController.getInstance().register(this);
        }
    }

    @Override
    public void resume() {
        resumed = true;
    }

    @Override
    public void pause() {
        resumed = false;
    }

    @Override
    public void detach(){
        attached = false;
        // Unregister is called unconditionally; the controller skips presenters it does not hold,
        // so detach also works for presenters that never auto-attached.
        PresenterController.getInstance().unregister(this);
        // Guards presenters that never subscribed to EventBus.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 标识刷新过程
     * @param refreshing
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onThemeChanged(long themeId, @ColorInt int primaryColor, @ColorInt int secondaryColor) {

    }

    /**
     * 获取当前账本实体,若内存中没有则重新加载
     * @return
     */
    public  UserSheetDb getSheet(){
        // Unlike getCurrentSheet, this returns the controller's cached sheet and reloads it only
        // when it is missing.
        return PresenterController.getInstance().getSheet();
    }

    /**获取当前可能切换中状态中的账本
     * @return
     */
    public UserSheetDb getCurrentSheet() {
        // Reads the stored sheet id on every call, so it can differ from getSheet while a switch
        // is in progress.
        return PresenterController.getInstance().getCurrentSheet();
    }


    /**
     *  获取模板显示模式
     */
    public int getHomeShow() {
        return   PresenterController.getInstance().getHomeShow();
    }

    /**
     * presenter是否处于活跃状态
     * @return
     */
    public boolean isActive(){
        return PresenterController.getInstance().isActive();
    }

    /**
     * 当前账本id
     *
     * @return
     */
    public long getSheetId() {
        return PresenterController.getInstance().getSheetId();
    }

    /**获取当前的模板id
     * @return
     */
    public long getSheetTempleteId() {
        return PresenterController.getInstance().getSheetTempleteId();
    }

    /**
     * 是否在切换账本过程中
     * @return
     */
    protected boolean isSwitching(){
        return PresenterController.getInstance().isSwitching();
    }

    /**获取首页显示的主页面
     */
    protected int getHomeShowMode() {
        return PresenterController.getInstance().getHomeShowState();
    }

    public U getModel() {
        return model;
    }

    public void setModel(U model) {
        this.model = model;
    }


    /**
     * 若要接收{@link EventBus}消息,需要重载为true
     * {@link #onEventMainThread(EventMessage)}
     * @return
     */
    protected boolean needsEventBus(){
        // Returning true makes the constructor register this presenter with the default EventBus;
        // detach unsubscribes it.
        return false;
    }

    protected boolean autoAttach(){
        // Returning false keeps attach from registering with the controller, so no listener
        // callbacks arrive.
        return true;
    }


    public boolean isAttached() {
        return attached;
    }


    public T getView() {
        return view;
    }

    /**
     * view 的上下文
     * @return
     */
    protected Base getBaseActivity(){
        // Assumes the view is a Base activity; ActivityPresenter overrides this for fragment
        // views.
        return (Base) getView();
    }

    public void setupNavigationBar(NavigationBarStyle style, int mode) {

    }
}
