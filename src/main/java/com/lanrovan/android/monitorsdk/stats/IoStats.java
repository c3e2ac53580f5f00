package com.lanrovan.android.monitorsdk.stats;

import java.io.Serializable;

/**
 * Plain Serializable holder of IO figures; it computes nothing itself.
 */
public class IoStats implements Serializable {
    /**
     *开启的 FD （文件句柄）个数
     */
    public int openedFileCount;
    /**
     *当前 IO 阻塞耗时
     */
    public int currentIOWaitTime;
    /**
     *平均 IO 阻塞耗时
     */
    public int avgIOWaitTime;

}
