/*
 * Storage contract for log records: count rows, insert and delete batches, fetch a limited batch,
 * and drop old or excess rows.
 */
package com.lanrovan.android.monitorsdk.storage;

import com.lanrovan.android.monitorsdk.model.LogRecord;

import java.util.List;

public interface LogStore
{
  int count();
  
  void deleteOlder(String column, String before);
  
  List<LogRecord> getLogs(int limit);
  
  boolean insertAll(List<LogRecord> logs);
  
  int deleteAll(List<LogRecord> logs);

  void trim(int count);
}
