package com.selravo.wjz.observer;

/**
 * Told by ObserverManager when data of the type it registered for changes.
 */
public interface DataObserver {
    void update(Object data, int from);
}
