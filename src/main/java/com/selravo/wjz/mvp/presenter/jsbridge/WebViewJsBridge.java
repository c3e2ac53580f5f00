/*
 * Exposes dispatch to page JavaScript, hands the received string to ShareHelper.share and, when
 * the share callback reports ShareManager.SHARED, calls the page's WJZshareSuccess. The WebView
 * supplies both the sharing Context and the callback target; without one, the application Context
 * is used and the callback does nothing. ShareData is a holder of share fields with read access
 * only.
 */
package com.selravo.wjz.mvp.presenter.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.ShareHelper;

/**
 * desc:webView事件通知
 */

public class WebViewJsBridge extends JsBridgeBase {

    private X5WebView webView;
    private Context context;

    public WebViewJsBridge(String name, X5WebView webView){
        super(name);
        this.webView = webView;
        if(webView != null){
            context = webView.getContext();
        }
    }

    @Override
    @JavascriptInterface
    public void dispatch(String data) {
        // Resolved here because the constructor leaves context null when webView is null.
        context = context == null ? MyApplication.getInstance().getApplicationContext() : context;
        // A new listener per call holds this bridge so its result can reach notifyShareSuccess.
        ShareHelper.share(context, data, ShareResultListener.create(this));
    }

    public void notifyShareSuccess(){
        if(webView != null) {
            // Runs the page's global WJZshareSuccess function through a javascript: URL.
            webView.loadUrl("javascript:WJZshareSuccess()");
        }
    }

    public static final class ShareData{
        private int type;
        private String url;
        private String title;
        private String description;
        private String iconUrl;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public String toString() {
            return "JSShareData{" +
                    "type=" + type +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }
    }
}
