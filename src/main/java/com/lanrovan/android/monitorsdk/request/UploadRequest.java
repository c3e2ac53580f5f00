/*
 * Volley request that posts a caller-supplied byte body with an optional content type, falling
 * back to the base request's body and content type when either is left null. During response
 * parsing, a status of exactly 200 passes the raw response to the registered ResponseCallback
 * before the base class parses it. The parsed result is cast to Void and handed to the success
 * listener, if one is set.
 */
package com.lanrovan.android.monitorsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lanrovan.lib.network.request.BaseRequest;
import com.lanrovan.lib.network.request.RequestErrorListener;

import java.util.Map;

public class UploadRequest
  extends BaseRequest
{
  private Response.Listener<Void> successListener;
  private String contentType;
  private byte[] body;
  private ResponseCallback callback;
  
  @Override
  protected void deliverResponse(Object response)
  {
    deliverResult((Void)response);
  }
  
  public UploadRequest(int method, String url, RequestErrorListener errorListener)
  {
    super(method, url, errorListener);
  }
  
  protected void deliverResult(Void response) {
    if (this.successListener != null) {
      this.successListener.onResponse(response);
    }
  }
  
  protected Map<String, String> getParams(){
    return this.params;
  }
  
  private Map<String, String> params;
  
  public byte[] getBody()
    throws AuthFailureError
  {
    return this.body != null ? this.body : super.getBody();
  }
  
  public String getBodyContentType()
  {
    return this.contentType != null ? this.contentType : super.getBodyContentType();
  }
  
  /**
   * Returns this, so setBody and setContentType can be chained before the request is queued.
   */
  public UploadRequest setBody(byte[] body)
  {
    this.body = body;
    return this;
  }
  
  public UploadRequest setContentType(String contentType)
  {
    this.contentType = contentType;
    return this;
  }
  
  public void setCallback(ResponseCallback callback)
  {
    this.callback = callback;
  }
  
  /**
   * Parsing runs before delivery, so the callback sees the response first; any status other than
   * 200 skips the callback but still goes through the base parser.
   */
  protected Response<Void> parseNetworkResponse(NetworkResponse response){
    if (response.statusCode == 200){
      if (this.callback != null){
        this.callback.handleResponse(response);
      }
    }
    return super.parseNetworkResponse(response);
  }
}
