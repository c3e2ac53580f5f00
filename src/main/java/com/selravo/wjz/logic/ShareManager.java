package com.selravo.wjz.logic;

/**
 * Sharing to other apps.
 */
public class ShareManager {

    /**
     * Told how a share ended: {@link #SHARED} once it was handed on.
     */
    public interface Callback {
        void onShareResult(int result);
    }

    public static final int SHARED = 0;
}
