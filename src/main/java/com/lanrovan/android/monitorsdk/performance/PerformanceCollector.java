/*
 * Keeps one MemoryStats object that it both refreshes and returns. Each sample overwrites the heap
 * and device figures, while onTrimMemory and onLowMemory update the same object between samples
 * once start has registered it. Every caller gets the same instance, so a returned result changes
 * on the next sample. sample needs Monitor.appContext to be set.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Debug;

import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.stats.MemoryStats;

/**
 * Memory figures of the app: heap sizes in MB sampled on demand, trim level and low-memory
 * state as the system reports them.
 */
public class PerformanceCollector implements ComponentCallbacks2 {

    private final MemoryStats memoryStats = new MemoryStats();

    public void start() {
        Monitor.appContext.registerComponentCallbacks(this);
    }

    public MemoryStats sample() {
        Runtime runtime = Runtime.getRuntime();
        long mb = 1024 * 1024;
        // Integer division truncates to whole megabytes; for example, 268435456 bytes gives 256.
        memoryStats.maxCanUseMemory = (int) (runtime.maxMemory() / mb);
        memoryStats.javaHeapSize = (int) (runtime.totalMemory() / mb);
        memoryStats.javaHeapAllocatedSize = (int) ((runtime.totalMemory() - runtime.freeMemory()) / mb);
        memoryStats.totalUsedMemory = memoryStats.javaHeapAllocatedSize;
        memoryStats.remainAvailMemory = memoryStats.maxCanUseMemory - memoryStats.javaHeapAllocatedSize;
        // Guards against a zero maximum, which would divide by zero. Otherwise the value is used
        // MB times 100 over max, so 64 of 256 gives 25.
        memoryStats.totalUsedMemoryPercent = memoryStats.maxCanUseMemory == 0 ? 0
                : memoryStats.totalUsedMemory * 100 / memoryStats.maxCanUseMemory;
        // The native figures stay in bytes, unlike the megabyte heap figures above.
        memoryStats.nativeHeapSize = Debug.getNativeHeapSize();
        memoryStats.nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) Monitor.appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        memoryStats.deviceAvailMemory = info.availMem;
        // The OR-assignment makes the low-memory flag sticky: once a sample or onLowMemory sets
        // it, no later sample clears it.
        memoryStats.isLowMemroy |= info.lowMemory;
        return memoryStats;
    }

    @Override public void onTrimMemory(int level) {
        memoryStats.trimMemoryLevel = level;
    }

    @Override public void onLowMemory() {
        memoryStats.isLowMemroy = true;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
    }
}
