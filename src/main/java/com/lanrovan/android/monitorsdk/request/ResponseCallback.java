package com.lanrovan.android.monitorsdk.request;

import com.android.volley.NetworkResponse;

public abstract interface ResponseCallback
{
  public abstract void handleResponse(NetworkResponse paramNetworkResponse);
}
