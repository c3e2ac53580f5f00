package com.lanrovan.android.monitorsdk.storage;

import com.lanrovan.android.monitorsdk.model.LogRecord;

import java.util.List;

public abstract interface LogStore
{
  public abstract int count();
  
  public abstract void deleteOlder(String paramString1, String paramString2);
  
  public abstract List<LogRecord> getLogs(int paramInt);
  
  public abstract boolean insertAll(List<LogRecord> paramList);
  
  public abstract int deleteAll(List<LogRecord> paramList);

  public abstract void trim(int count);
}
