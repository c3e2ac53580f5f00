package com.lanrovan.android.monitorsdk.crash;

/**
 * Asked first about every uncaught exception; true means it was handled and ACRA leaves it.
 */
public interface CrashListener {
    boolean uncaughtException(Thread thread, Throwable ex);
}
