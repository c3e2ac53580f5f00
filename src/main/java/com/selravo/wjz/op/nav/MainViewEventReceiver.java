/*
 * Receives main-screen entry events from the default EventBus and forwards each recognised entry
 * type to the application's enter handler. The caller must call register before events arrive and
 * unregister when done. Because the subscription is sticky, an event posted before registration is
 * still delivered once register runs. After handling, the sticky event is removed so that a later
 * registration does not replay it.
 */
package com.selravo.wjz.op.nav;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.lanrovan.wjz.base.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainViewEventReceiver {

    private static final String TAG = MainViewEventReceiver.class.getSimpleName();
    /**
     * Tracks whether this instance is currently subscribed; register and unregister read it.
     */
    private boolean registered = false;

    public MainViewEventReceiver() {

    }

    /**
     * The flag makes register and unregister safe to repeat; EventBus throws if the same object
     * is registered twice.
     */
    public void register() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    /**
     * With sticky = true, EventBus delivers the most recent MainViewEnterEvent immediately on
     * register, even if it was posted earlier.
     */
    @Subscribe(sticky = true)
    public void onMainViewEnterEvent(MainViewEnterEvent event) {

        Logger.tag(TAG).debug("==> Receive eventType :" + event.getEnterType());
        switch (event.getEnterType()) {
            case 0:
                Logger.tag(TAG).debug("==> 进入非投资／旅行／借贷账本首页");
                break;
            case 1:
                Logger.tag(TAG).debug("==> 非投资／旅行／借贷账本记一笔回到首页");
                break;
            case 2:
                Logger.tag(TAG).debug("==> 投资／旅行／借贷账本记一笔回到子账本首页");
                break;
            case 3:
                Logger.tag(TAG).debug("==> 切换账本回到首页");
                break;
            // Type 5 only logs and clears the sticky event; it returns before the enter handler is
            // called.
            case 5:
                Logger.tag(TAG).debug("==> 进入子账本首页");
                clearSticky(MainViewEnterEvent.class);
                return;
            case 6:
                Logger.tag(TAG).debug("==> 进入投资／旅行／借贷账本首页");
                break;
            case 7:
                Logger.tag(TAG).debug("==> 解锁进入账本首页");
                break;
            case 8:
                Logger.tag(TAG).debug("==> 关闭语言记账／多笔记账页面");
                break;
            case 9:
                Logger.tag(TAG).debug("==> 关闭侧滑栏");
                break;
            // Values outside the listed cases, such as 4, return without calling the handler or
            // removing the sticky event.
            default:
                return;
        }
        // The enter type and the event's use-cache flag are passed unchanged to the handler taken
        // from the application component.
        MyApplication.getAppComponent().getEnterHandler().onEnter(event.getEnterType(), event.isUseCache());
        // Removing the sticky event here stops it from being delivered again on the next register.
        clearSticky(MainViewEnterEvent.class);
    }

    public<T> void clearSticky(Class<T> eventType) {
        EventBus.getDefault().removeStickyEvent(eventType);
    }

}
