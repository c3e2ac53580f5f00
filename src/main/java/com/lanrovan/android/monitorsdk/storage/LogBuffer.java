/*
 * Singleton in front of the log store. addLog collects records in memory and flush writes them to
 * the store in one batch, while loadLogs and removeLogs pass straight through to the store.
 * Building the instance also starts the upload schedule and registers a retention task, so the
 * first getInstance call sets off the background work. TaskScheduler task id 0 holds the pending
 * flush.
 */
package com.lanrovan.android.monitorsdk.storage;

import android.content.Context;

import com.lanrovan.android.monitorsdk.model.LogRecord;
import com.lanrovan.android.monitorsdk.util.TaskScheduler;
import com.lanrovan.android.monitorsdk.request.UploadScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogBuffer
{
  private static LogBuffer instance;
  private LogStore store;
  /**
   * Every add, copy and clear happens under this list's own lock, so a flush cannot drop a record
   * added between its copy and its clear.
   */
  private List<LogRecord> pending = new CopyOnWriteArrayList();
  private Runnable flushTask = new Runnable()
  {
    public void run()
    {
      LogBuffer.this.flush();
    }
  };
  
  private LogBuffer(Context context)
  {
    this.store = new SqliteLogStore(context);
    // The store is assigned before the upload schedule starts.
    UploadScheduler.getInstance().schedule();
    TaskScheduler.getInstance().addTask(new RetentionTask());
  }
  
  public static synchronized LogBuffer getInstance(Context context)
  {
    if (instance == null) {
      instance = new LogBuffer(context);
    }
    return instance;
  }

  // flushes at once when five logs are pending, otherwise within five seconds
  public void addLog(LogRecord log){
    synchronized (pending){
      pending.add(log);
    }
    // The size check runs outside the lock; cancelling id 0 and posting with delay 0 replaces a
    // waiting five-second flush with an immediate one.
    if(pending.size() >= 5){
      TaskScheduler.getInstance().cancel(0);
      TaskScheduler.getInstance().schedule(0, flushTask, 0);
    }else if(!TaskScheduler.getInstance().isScheduled(0)){
      TaskScheduler.getInstance().schedule(0,this.flushTask, 5000L);
    }
  }


  public int removeLogs(List<LogRecord> logs){
    return this.store.deleteAll(logs);
  }

  public List<LogRecord> loadLogs(int limit){
    return this.store.getLogs(limit);
  }

  /**
   * Synchronized on the instance so two flushes never insert batches at the same time; any error
   * is swallowed.
   */
  public synchronized void flush()
  {
    try
    {
      List logs = null;
      synchronized (pending){
        if(pending.size() > 0){
          logs = new ArrayList(pending);
          pending.clear();
        }
      }
      if(logs!=null&&logs.size()>0){
        this.store.insertAll(logs);
      }
    }
    catch (Throwable ignored) {}
  }
  
  // drops logs older than three days
  private void deleteExpired()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_MONTH, -3);
    long time = calendar.getTimeInMillis();
    // The cutoff is in epoch milliseconds and is passed as text to compare against the time
    // column.
    this.store.deleteOlder("time", String.valueOf(time));
  }
  
  private void trimExcess()
  {
    // Deletes the 1000 rows with the smallest ids.
    this.store.trim(1000);
  }
  
  class RetentionTask
    implements Runnable
  {
    RetentionTask() {}
    
    public void run()
    {
      deleteExpired();
      // The check runs after expired rows are gone; for example, 3500 remaining rows drop to 2500,
      // while 3000 rows are left alone.
      if (store.count() > 3000) {
          trimExcess();
      }
    }
  }
}
