/*
 * Plain serializable holder for process and device memory figures plus GC and fault counters, with
 * every field public.
 */
package com.lanrovan.android.monitorsdk.stats;

import java.io.Serializable;

public class MemoryStats implements Serializable {
     /**
     *当前进程占用内存
     */

    public long totalUsedMemory;
    /**
     *当前进程最大可用内存
     */
    public int maxCanUseMemory;
    /**
     *当前进程可用内存
     */
    public int remainAvailMemory;
    /**
     *当前进程已用内存占比 (百分比)
     */
    public long totalUsedMemoryPercent;
    /**
       *native堆已用内存
       */
        public long nativeHeapAllocatedSize;
    /**
     *手机系统可用内存
     */
    public long deviceAvailMemory;
    /**
     *native堆的大小
     */
    public long nativeHeapSize;

    /**
     *dalvik堆的大小
     */
    public int javaHeapSize;
    /**
     *dalvik堆已用内存
    */
    public int  javaHeapAllocatedSize;

    public int    trimMemoryLevel;

    public  boolean isLowMemroy;

    public  long totalBlockingGCTime=0;

    public  int totalGcCount=0;
    public  int blockingGCCount=0;
    public  int majorFault;

    /**
     * Returns only three fields as name:value pairs joined by commas, for example
     * maxCanUseMemory:512,remainAvailMemory:128,totalUsedMemoryPercent:40.
     */
    public String describe(){
        return "maxCanUseMemory:"+maxCanUseMemory+"," +
                "remainAvailMemory:"+ remainAvailMemory +","+
                "totalUsedMemoryPercent:"+totalUsedMemoryPercent;
    }

}
