/*
 * Lifecycle calls a presenter exposes; BasePresenter ties attach and detach to controller
 * registration.
 */
package com.selravo.wjz.mvp;

public interface PresenterLifecycle {

    void attach();

    void resume();

    void detach();

    void pause();

}
