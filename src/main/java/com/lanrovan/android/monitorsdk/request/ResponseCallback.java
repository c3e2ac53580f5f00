/*
 * Callback that receives the raw network response of an upload request.
 */
package com.lanrovan.android.monitorsdk.request;

import com.android.volley.NetworkResponse;

public interface ResponseCallback
{
  void handleResponse(NetworkResponse response);
}
