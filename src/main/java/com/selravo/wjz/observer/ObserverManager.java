/*
 * Keeps observers and their types in two parallel lists, index for index, and calls each observer
 * whose type matches a notification.
 */
package com.selravo.wjz.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Observers by data type; type 1 is the sign-in token (AppConfig.setToken).
 */
public class ObserverManager {
    private static final List<DataObserver> observers = new ArrayList<>();
    private static final List<Integer> types = new ArrayList<>();

    public static synchronized void register(DataObserver observer, int type) {
        observers.add(observer);
        types.add(type);
    }

    public static synchronized void unregister(DataObserver observer) {
        int i = observers.indexOf(observer);
        if (i >= 0) {
            observers.remove(i);
            // remove(int) removes by index, which keeps both lists aligned; only the first
            // registration of the observer is dropped.
            types.remove(i);
        }
    }

    public static void notify(Object data, int type) {
        // Matches are copied under the lock and called outside it, so update may register or
        // unregister without breaking the loop.
        List<DataObserver> targets = new ArrayList<>();
        synchronized (ObserverManager.class) {
            for (int i = 0; i < observers.size(); i++) {
                if (types.get(i) == type) {
                    targets.add(observers.get(i));
                }
            }
        }
        for (DataObserver observer : targets) {
            observer.update(data, type);
        }
    }
}
