/*
 * Singleton that keeps one periodic upload going through TaskScheduler task id 1. schedule marks
 * the scheduler as running, cancels any task already waiting under that id, recomputes the
 * interval and posts an UploadTask unless a cycle is in progress. After each cycle, that task
 * recomputes the interval and posts itself again for as long as running stays true, so one call
 * keeps the chain alive.
 */
package com.lanrovan.android.monitorsdk.request;

import android.net.NetworkInfo;

import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.util.AppUtils;
import com.lanrovan.android.monitorsdk.util.TaskScheduler;

public class UploadScheduler
{
  private static UploadScheduler instance = new UploadScheduler();
  protected long intervalMillis;
  /**
   * When true, computeInterval skips the network lookup and keeps the five-minute value.
   */
  public boolean wifiAdaptive = false;
  private boolean running = false;
  
  public static UploadScheduler getInstance()
  {
    return instance;
  }
  
  public synchronized void schedule()
  {
    this.running = true;
    // Cancelling first keeps at most one task under id 1, so repeated schedule calls do not stack
    // uploads.
    if (TaskScheduler.getInstance().isScheduled(1)) {
      TaskScheduler.getInstance().cancel(1);
    }
    computeInterval();
    if (!UploadTask.isUploading()) {
      TaskScheduler.getInstance().schedule(1, new UploadTask()
      {
        public void uploadMore() {}
        
        // reschedules itself after every upload cycle
        public void onUploadCycleEnd()
        {
          if (running)
          {
            computeInterval();
            if (TaskScheduler.getInstance().isScheduled(1)) {
              TaskScheduler.getInstance().cancel(1);
            }
            if (!UploadTask.isUploading()) {
              // Posts this same anonymous instance again, so every later cycle keeps the empty
              // uploadMore override.
              TaskScheduler.getInstance().schedule(1, this,UploadScheduler.this.intervalMillis);
            }
          }
        }
      }, this.intervalMillis);
    }
  }
  
  // five minutes by default, one minute on WIFI unless wifiAdaptive is set
  private long computeInterval()
  {
    long intervalMs = 5 * 60 * 1000;
    if (!this.wifiAdaptive)
    {
      NetworkInfo networkInfo = AppUtils.activeNetworkInfo(Monitor.appContext);
      // The type name must equal WIFI exactly; a null network info or any other type keeps 300000
      // ms, while WIFI gives 60000 ms.
      if ((networkInfo != null) && ("WIFI".equals(networkInfo.getTypeName()))) {
        intervalMs = 60000;
      }
    }
    this.intervalMillis = intervalMs;
    return this.intervalMillis;
  }
}
